/*
 * Robolectric tests of DetailActivity at the default screen size: the demo-mode title, the profile
 * spinner and the segments of the chosen profile, the help, rate and settings menu items, the
 * state saved at start-up, and the analytics log. The controller field lets one test pause and
 * resume the main screen around a change made on the settings screen.
 */
package com.nornerex.v2conf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Spinner;

import com.nornerex.v2conf.database.SQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static com.nornerex.v2conf.UserActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The controller is kept, not just the activity, so a test can pause and resume this same
     * instance.
     */
    private final ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class).setup();
    private final DetailActivity main = controller.get();
    private final ListView segments = (ListView) main.findViewById(R.id.lvListlhs);

    @Test
    public void startShowsProfilesAndTheDemoSegments() {
        assertEquals("Message Profiles (DEMO MODE)", main.getSupportActionBar().getTitle());
        Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
        // Position 1 is the A03 profile that the reload test selects.
        assertEquals(3, spinner.getCount());
        assertEquals("ADT_A03 - ADT_A03 - Discharge/End Visit", spinner.getItemAtPosition(1));
        // demo mode: only the first two segments of the first profile
        assertEquals(2, segments.getCount());
        assertEquals("EVN", text(row(segments, 1), R.id.tvName));
        assertEquals("Event Type", text(row(segments, 1), R.id.tvLongName));
        assertEquals("Required", text(row(segments, 1), R.id.tvUsage));
        assertEquals("[ 1..1 ]", text(row(segments, 1), R.id.tvCardinality));
        // the vocabulary table list is in the table status, and the launch is counted
        assertEquals("VersionID-v2.xml", new SQLiteHelper(main).getTableName("Table 0104"));
        // One launch is counted; the stub prompts only from the seventh, so no rating dialog is
        // open.
        assertEquals(1, main.getSharedPreferences("apprater", 0).getInt("launch_count", 0));
    }

    @Test
    public void pickingAProfileReloadsItsSegments() {
        // The old adapter is kept to show that selection swaps in a new adapter rather than
        // refilling the old one.
        Object before = segments.getAdapter();
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        // Selection callbacks are posted to the main looper, which must be idled before the list
        // changes.
        shadowOf(getMainLooper()).idle();
        assertNotSame(before, segments.getAdapter());
        tapRow(segments, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // KEY holds the profile's asset name, and TITLE the spinner text of the chosen profile.
        assertEquals("NHS ITK ADT A03-ADT_A03_TB.xml", opened.getStringExtra("KEY"));
        assertEquals("ADT_A03 - ADT_A03 - Discharge/End Visit", opened.getStringExtra("TITLE"));
    }

    @Test
    public void helpOpensTheAboutDialog() throws Exception {
        chooseMenuItem(main, R.id.menu_help);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("fragment_help"));
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        chooseMenuItem(main, R.id.menu_rate);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.nornerex.v2conf", store.getDataString());
    }

    @Test
    public void settingsShowTheUnlockPeriodAndAnExpiredCodeStaysInDemo() throws Exception {
        chooseMenuItem(main, R.id.menu_demo);
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The intent is only recorded, so the settings activity is built from it by hand.
        assertEquals(PrefsActivity.class.getName(), settings.getComponent().getClassName());
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, settings).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) prefs.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("App is not unlocked", fragment.findPreference("demoUnlockPeriod").getSummary());

        // the user enters a known code whose period has ended
        controller.pause();
        EditTextPreference code = (EditTextPreference) fragment.findPreference("demoFlagText");
        // The change listener is called by hand before setText, as the preference dialog does on
        // OK; setText alone never calls it.
        code.getOnPreferenceChangeListener().onPreferenceChange(code, "UHY823");
        code.setText("UHY823");
        // UHY823 is a known code whose period is over, so the summary shows an end date while the
        // app stays locked.
        assertEquals("End Date : 30/09/2015", fragment.findPreference("demoUnlockPeriod").getSummary());

        // back on the main screen the app is still locked
        controller.resume();
        assertEquals("Message Profiles (DEMO MODE)", main.getSupportActionBar().getTitle());
        assertEquals(2, segments.getCount());
    }

    @Test
    public void eventsGoToTheTracker() {
        // Clearing the log makes the first Tracker entry the one this tap sends.
        ShadowLog.clear();
        tapRow(segments, 1);
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("action=segment view"));
    }
}
