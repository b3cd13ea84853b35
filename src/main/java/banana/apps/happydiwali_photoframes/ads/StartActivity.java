/*
 * Opens or creates the private database file at launch, makes sure each app table exists, then
 * starts the more-apps screen. The handle is kept in a static field that the list fragments read,
 * so this activity has to run before ExitActivity shows them.
 */
package banana.apps.happydiwali_photoframes.ads;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

/**
 * Launcher. Opens the app's database, with the four app tables the fragments read, and then the
 * more-apps screen.
 */
public class StartActivity extends Activity {

    /**
     * Assigned on every onCreate and null before the first one; the tests clear it before each
     * setup.
     */
    public static SQLiteDatabase database;

    /** Key for Crypto.decrypt. No key ships with the app. */
    public static String cipherKey;

    // Column order as the fragments read it: an id, then name, package, icon, banner, rate,
    // downloads and category.
    private static final String[] TABLES = {"Home_App", "Media_App", "New_App", "Other_App"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        database = openOrCreateDatabase("apps.db", MODE_PRIVATE, null);
        for (String table : TABLES) {
            // IF NOT EXISTS lets every launch run this loop without touching existing rows. The
            // table names are joined in as text because they come only from the fixed TABLES
            // array.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " app_name TEXT, package_name TEXT, app_icon TEXT, app_banner TEXT, app_rate TEXT,"
                    + " app_download TEXT, cat_name TEXT)");
        }

        startActivity(new Intent(this, ExitActivity.class));
    }
}
