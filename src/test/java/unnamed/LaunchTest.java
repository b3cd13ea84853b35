/*
 * Launches StartActivity as the launcher would, then checks that the four app tables exist, that
 * ExitActivity was started, and that its pager offers the four fragments in order with their
 * titles. Table names come from sqlite_master sorted by name, with a space after each one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import banana.apps.happydiwali_photoframes.R;
import banana.apps.happydiwali_photoframes.ads.ExitActivity;
import banana.apps.happydiwali_photoframes.ads.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherCreatesTablesAndOpensTheFourPages() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

        // In LIKE the underscore matches any one character, so the pattern matches any name ending
        // in a character followed by App; only the four app tables are expected.
        Cursor tables = StartActivity.database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name LIKE '%_App' ORDER BY name", null);
        StringBuilder names = new StringBuilder();
        while (tables.moveToNext()) names.append(tables.getString(0)).append(' ');
        tables.close();
        assertEquals("Home_App Media_App New_App Other_App ", names.toString());

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, next).setup().get();
        ViewPager pager = exit.findViewById(R.id.pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(4, pages.getCount());
        Class<?>[] fragments = {HomeAppsFragment.class, MediaAppsFragment.class, NewAppsFragment.class, OtherAppsFragment.class};
        String[] titles = {"Home", "Media Edit", "New Apps", "Other"};
        for (int i = 0; i < 4; i++) {
            assertEquals(fragments[i], pages.getItem(i).getClass());
            assertEquals(titles[i], pages.getPageTitle(i));
        }
        // After setup the pager has already added its first page, so the manager's first fragment
        // is the home list.
        assertEquals(HomeAppsFragment.class, exit.getSupportFragmentManager().getFragments().get(0).getClass());
    }
}
