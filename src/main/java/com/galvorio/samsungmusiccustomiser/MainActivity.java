package com.galvorio.samsungmusiccustomiser;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvonix.fileprefs.FileSharedPreferences;

/**
 * Hosts the six settings pages in a pager and tells Module where the fonts folder lives.
 */
public class MainActivity extends FragmentActivity {

    /**
     * The order must match the cases in getItem: index 5, "Hidden settings", falls to the default
     * case. The length is the page count.
     */
    private static final String[] TITLES = {"Mini player", "Big player", "Notifications", "Widget", "Others", "Hidden settings"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Module reads this key to build the font paths inside the music app.
        getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit()
                .putString("externalStorage", Environment.getExternalStorageDirectory().getPath()).commit();
        // commit() above writes to disk before it returns, so the file exists when its permissions
        // are widened. With apply() there might be no file yet to change.
        FileSharedPreferences.makeWorldReadable(getPackageName(), "user_settings");

        // Unless the framework hooks isModuleActive, it returns false, so every start without the
        // module shows this toast.
        if (!isModuleActive()) {
            Toast.makeText(this, "The module is not active: enable it in the framework and reboot.", Toast.LENGTH_LONG).show();
        }

        // The one-argument adapter calls setUserVisibleHint, which the pages use to refresh their
        // font lists.
        ViewPager pager = findViewById(R.id.pager);
        // The manager reuses a fragment it already holds for a position, so getItem runs only when
        // there is none.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new Fragment_Miniplayer();
                    case 1: return new Fragment_Bigplayer();
                    case 2: return new Fragment_Notifs();
                    case 3: return new Fragment_Widget();
                    case 4: return new Fragment_Others();
                    // Position 5 lands here. getCount keeps positions below 6.
                    default: return new Fragment_Bools();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }

    /**
     * Module hooks this method to return true when the framework has loaded it.
     */
    public boolean isModuleActive() {
        // false is the result when nothing has hooked this. Keep the name and the class, since the
        // hook finds the method by them.
        return false;
    }
}
