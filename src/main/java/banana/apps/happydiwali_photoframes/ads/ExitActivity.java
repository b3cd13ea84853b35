/*
 * Shows the four promoted-app lists as pages of a ViewPager, titled from string resources in the
 * same order as the fragments. The four static lists hold what the fragments have loaded, so a
 * list is still there the next time its page is built. The activity itself only wires pages to
 * titles.
 */
package banana.apps.happydiwali_photoframes.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import banana.apps.happydiwali_photoframes.R;

import java.util.ArrayList;

import unnamed.AppInfo;
import unnamed.HomeAppsFragment;
import unnamed.MediaAppsFragment;
import unnamed.NewAppsFragment;
import unnamed.OtherAppsFragment;

/**
 * The more-apps screen: the four app lists as pages of a ViewPager. The lists are shared so that
 * once filled they are shown again without a query.
 */
public class ExitActivity extends FragmentActivity {

    /**
     * Static, so each list outlives this activity; a fragment that finds its list non-empty shows
     * it without reading its table, as the tests check for homeApps.
     */
    public static ArrayList<AppInfo> homeApps = new ArrayList<>();
    public static ArrayList<AppInfo> mediaApps = new ArrayList<>();
    public static ArrayList<AppInfo> newApps = new ArrayList<>();
    public static ArrayList<AppInfo> otherApps = new ArrayList<>();

    /**
     * The order must match the cases in getItem: index 0 is home, 1 media, 2 new and 3 other. Its
     * length also sets the page count.
     */
    private static final int[] TITLES = {R.string.home, R.string.media_edit, R.string.new_apps, R.string.other};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new HomeAppsFragment();
                    case 1: return new MediaAppsFragment();
                    case 2: return new NewAppsFragment();
                    // Position 3 lands here. getCount keeps positions below TITLES.length, which
                    // is four, so no other position reaches this branch.
                    default: return new OtherAppsFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexes TITLES directly, so a position outside 0 to 3 would throw.
                return getString(TITLES[position]);
            }
        });
    }
}
