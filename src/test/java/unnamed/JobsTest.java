/*
 * Robolectric tests that run the launcher before each test to get the app tables, then fill a
 * table with numbered rows and show one list fragment in a bare FragmentActivity. They check what
 * the rows show, which home rows are hidden, that a non-empty shared list skips the table, that an
 * empty table falls back to the server and ends in the error log, and that taps start the store
 * intent. The tall screen qualifier keeps every row laid out, so looking a row up by adapter
 * position finds it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import banana.apps.happydiwali_photoframes.R;
import banana.apps.happydiwali_photoframes.ads.ExitActivity;
import banana.apps.happydiwali_photoframes.ads.StartActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class JobsTest {

    private FragmentActivity activity;

    @Before
    public void startApp() {
        // The lists are static, so each test starts them empty. Otherwise a list loaded in one
        // test would be shown again in the next without reading its table.
        ExitActivity.homeApps = new ArrayList<>();
        ExitActivity.mediaApps = new ArrayList<>();
        ExitActivity.newApps = new ArrayList<>();
        ExitActivity.otherApps = new ArrayList<>();
        StartActivity.database = null;
        Robolectric.buildActivity(StartActivity.class).setup();
    }

    /**
     * Row i gets the name App i, the package pkgi, the rate 4.i and the downloads iK. Values are
     * bound as arguments, so they need no quoting.
     */
    private static void insert(String table, int count) {
        for (int i = 0; i < count; i++) {
            StartActivity.database.execSQL("INSERT INTO " + table + " (app_name, package_name, app_icon, app_banner,"
                    + " app_rate, app_download, cat_name) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{"App " + i, "pkg" + i, "icon" + i, "banner" + i, "4." + i, i + "K", "cat"});
        }
    }

    /**
     * Hosts the fragment in a new bare activity, commits at once and idles the main looper so the
     * list is bound before it returns. Each call replaces the activity that assertOpened reads.
     */
    private RecyclerView show(Fragment fragment) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView().findViewById(R.id.recyclerview);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A row counts as hidden only when it is both INVISIBLE and squeezed to a height of 1.
     */
    private static boolean hidden(View row) {
        return row.getVisibility() == View.INVISIBLE && row.getLayoutParams().height == 1;
    }

    private void assertOpened(String packageName) {
        // Each call consumes one started intent, so taps have to be checked in the order they were
        // made.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + packageName, intent.getDataString());
    }

    @Test
    public void homeListShowsBannerThenGroupsOfThreeFromTheTable() {
        insert("Home_App", 10);
        StartActivity.database.execSQL("UPDATE Home_App SET app_name = ? WHERE package_name = 'pkg0'",
                new Object[]{"It''''s a'''b"});

        RecyclerView list = show(new HomeAppsFragment());

        assertEquals(10, ExitActivity.homeApps.size());
        assertEquals("It's a'b", text(row(list, 0), R.id.title1));
        assertEquals("Must have Apps", text(row(list, 1), R.id.category_name));
        assertEquals("App 1", text(row(list, 1), R.id.title2));
        assertEquals("App 3", text(row(list, 1), R.id.title4));
        assertEquals("Daily 3 Apps", text(row(list, 4), R.id.category_name));
        assertEquals("App 5", text(row(list, 4), R.id.title3));
        assertEquals("New Apps", text(row(list, 7), R.id.category_name));
        assertEquals("App 9", text(row(list, 7), R.id.title4));
        assertTrue(hidden(row(list, 2)));
        assertTrue(hidden(row(list, 9)));
    }

    @Test
    public void homeRowsWithoutThreeAppsOrATitleStayHidden() {
        insert("Home_App", 9);
        RecyclerView nine = show(new HomeAppsFragment());
        assertFalse(hidden(row(nine, 4)));
        assertTrue(hidden(row(nine, 7)));

        // Emptied so the fragment reads the table again instead of showing the nine apps it
        // already loaded.
        ExitActivity.homeApps = new ArrayList<>();
        insert("Home_App", 16);
        RecyclerView many = show(new HomeAppsFragment());
        assertEquals("Apps for Fun", text(row(many, 16), R.id.category_name));
        assertTrue(hidden(row(many, 19)));
    }

    @Test
    public void nonEmptySharedListIsShownWithoutReadingTheTable() {
        insert("Home_App", 4);
        AppInfo shared = new AppInfo();
        shared.setName("Shared");
        shared.setBanner("banner");
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(shared);
        ExitActivity.homeApps = apps;

        RecyclerView list = show(new HomeAppsFragment());

        assertSame(apps, ExitActivity.homeApps);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Shared", text(row(list, 0), R.id.title1));
    }

    @Test
    public void mediaNewAndOtherListsShowTheirTables() {
        String[] tables = {"Media_App", "New_App", "Other_App"};
        Fragment[] fragments = {new MediaAppsFragment(), new NewAppsFragment(), new OtherAppsFragment()};
        for (int i = 0; i < tables.length; i++) {
            insert(tables[i], i + 2);
            RecyclerView list = show(fragments[i]);
            assertEquals(tables[i], i + 2, list.getAdapter().getItemCount());
            View last = row(list, i + 1);
            assertEquals("App " + (i + 1), text(last, R.id.app_name));
            assertEquals("4." + (i + 1), text(last, R.id.app_rate));
            assertEquals((i + 1) + "K", text(last, R.id.app_downloads));
        }
        assertEquals(2, ExitActivity.mediaApps.size());
        assertEquals(3, ExitActivity.newApps.size());
        assertEquals(4, ExitActivity.otherApps.size());
    }

    @Test
    public void emptyTableAsksTheServerAndEndsInTheErrorListener() throws InterruptedException {
        RecyclerView list = show(new MediaAppsFragment());

        boolean logged = false;
        for (int i = 0; i < 100 && !logged; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("e==>")) {
                logged |= item.msg.startsWith(" --error-- ");
            }
        }
        assertTrue(logged);
        assertTrue(ExitActivity.mediaApps.isEmpty());
        assertNull(list.getAdapter());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverAnswerAfterTheScreenIsLeftShowsNothing() throws Exception {
        final CountDownLatch left = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        RequestQueue server = new RequestQueue(new NoCache(), new Network() {
            @Override
            public NetworkResponse performRequest(Request<?> request) {
                try {
                    left.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return new NetworkResponse("{\"status\":\"failed\"}".getBytes());
            }
        });
        server.addRequestFinishedListener(request -> finished.countDown());
        server.start();
        RequestManager manager = RequestManager.getInstance(RuntimeEnvironment.getApplication());
        Field queue = RequestManager.class.getDeclaredField("queue");
        queue.setAccessible(true);
        Object realQueue = queue.get(manager);
        queue.set(manager, server);
        try {
            Fragment other = new OtherAppsFragment();
            show(other);
            // Removing the fragment before releasing the latch makes the answer arrive after the
            // screen has been left.
            activity.getSupportFragmentManager().beginTransaction().remove(other).commitNow();
            left.countDown();
            for (int i = 0; i < 100 && finished.getCount() > 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            queue.set(manager, realQueue);
            server.stop();
        }
        assertEquals(0, finished.getCount());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void tapOnAnAppOpensItsStorePage() {
        insert("Home_App", 7);
        RecyclerView home = show(new HomeAppsFragment());
        row(home, 4).findViewById(R.id.rel_app2).performClick();
        assertOpened("pkg5");
        row(home, 0).findViewById(R.id.download1).performClick();
        assertOpened("pkg0");

        insert("Other_App", 3);
        RecyclerView other = show(new OtherAppsFragment());
        row(other, 2).performClick();
        assertOpened("pkg2");
        row(other, 1).findViewById(R.id.download).performClick();
        assertOpened("pkg1");
    }

    @Test
    public void decryptGivesEmptyTextWhenDecryptionFails() {
        assertEquals("", Crypto.decrypt("82F5ADE177144DB9"));
    }
}
