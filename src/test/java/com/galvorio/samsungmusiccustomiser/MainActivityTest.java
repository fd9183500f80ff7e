/*
 * Starts MainActivity with no fonts folder and checks that the pager has six pages with the
 * expected last title, and that each page builds its view. It also checks that the external
 * storage path is saved under externalStorage and that the not-active toast shows, since
 * isModuleActive returns false here.
 */
package com.galvorio.samsungmusiccustomiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheSixPagesAndSavesTheStoragePath() {
        // No fonts folder exists yet: every page must still open.
        MainActivity activity = App.start();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("Hidden settings", pager.getAdapter().getPageTitle(5));
        List<Class<? extends Fragment>> pages = Arrays.asList(Fragment_Miniplayer.class, Fragment_Bigplayer.class,
                Fragment_Notifs.class, Fragment_Widget.class, Fragment_Others.class, Fragment_Bools.class);
        // Each page is swiped to in turn, so every fragment is created and its view inflated.
        for (int i = 0; i < pages.size(); i++) {
            assertNotNull(App.page(activity, i, pages.get(i)).getView());
        }

        assertEquals(Environment.getExternalStorageDirectory().getPath(), App.prefs().getString("externalStorage", null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not active"));
    }
}
