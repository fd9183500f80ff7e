/*
 * Opens the settings activity from a launcher intent, then for each page of its pager switches to
 * that page, draws the whole window into a bitmap and writes it as pageN.png, numbered from 1,
 * printing each page's title with its file.
 */
package com.galvorio.samsungmusiccustomiser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Not a test: starts the settings app as a launcher would, under Robolectric, and saves a PNG of
 * each of its six pages under target/screens. Run with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ShowApp {

    @Test
    public void show() throws IOException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup and visible give the window a size, so the bitmap below has non-zero width and
        // height.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // false switches without the scroll animation, so the page is in place when drawn.
            pager.setCurrentItem(i, false);
            App.idle();
            View window = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File png = new File(screens, "page" + (i + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(pager.getAdapter().getPageTitle(i) + ": " + png);
        }
    }
}
