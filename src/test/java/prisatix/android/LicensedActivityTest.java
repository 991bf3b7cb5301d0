/*
 * Runs the launcher screen to check the PRO licence dialogs, the run counter kept in shared
 * preferences, the rating reminder and no-internet alert that the counter triggers, and the
 * full-screen flag. Each test starts from AppHost.reset. Helpers set the edition, cut the network
 * or seed the stored run count before a start. Dialogs are read back as the latest one shown, so
 * reset calls clear old dialogs between starts within one test.
 */
package prisatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import prisatix.android.browser.BrowserActivity;

/** Jobs 15, 16 and 18: the licence check of the PRO edition, the run counter and full screen. */
@RunWith(RobolectricTestRunner.class)
public class LicensedActivityTest {

    /**
     * Package name that makes AppInfo report the PRO edition; the Buy link also ends with it.
     */
    private static final String PRO = "prisatix.android.browser.pro";

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /**
     * Must run before AppHost.start so the started activity runs as PRO; the assert fails early if
     * this package name stops mapping to PRO.
     */
    static void proEdition() {
        AppHost.runAs(PRO);
        assertEquals(Edition.PRO, AppInfo.getEdition());
    }

    static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void noNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the code under test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void proEditionIsRefusedByTheLicenceServerAndShowsNotLicensed() {
        proEdition();
        BrowserActivity activity = AppHost.start(AppHost.launcher());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("App not licensed!", shadowOf(dialog).getTitle().toString());
        List<String> buttons = AppHost.texts(dialogRoot());
        assertTrue(buttons.toString(), buttons.containsAll(java.util.Arrays.asList("Buy this app", "Install FREE edition", "Exit")));

        // No market app is installed here, so the free edition's link is the https web page, and
        // the click also finishes the activity.
        AppHost.button(dialogRoot(), "Install FREE edition").performClick();
        assertEquals("https://market.android.com/details?id=prisatix.android.browser",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proEditionWithoutNetworkShowsNotLicensedAndBuyOpensTheApp() {
        proEdition();
        noNetwork();
        BrowserActivity activity = AppHost.start(AppHost.launcher());

        assertEquals("App not licensed!", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        AppHost.button(dialogRoot(), "Buy this app").performClick();
        // Buy opens a web page whose address ends with the PRO package name.
        assertEquals("http://www.androidpit.com/en/android/market/apps/app/" + PRO,
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeEditionIsNotChecked() {
        AppHost.start(AppHost.launcher());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when no dialog was shown at all; String.valueOf keeps a null title from throwing.
        assertTrue(dialog == null || !"App not licensed!".equals(String.valueOf(shadowOf(dialog).getTitle())));
    }

    @Test
    public void licenceErrorCodeShowsTheErrorDialogWhoseOkFinishes() {
        proEdition();
        BrowserActivity activity = AppHost.start(AppHost.launcher());

        activity.a(new com.android.vending.licensing.m());

        // The licence error is read as the latest alert, so no other alert may follow it; its OK
        // finishes the activity only after posted work is settled.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("License checking error", shadowOf(error).getTitle().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(activity.isFinishing());
    }

    /** Starts the app anew (a new process) after the given number of stored runs. */
    static BrowserActivity startAfterRuns(int runs, boolean rated) {
        // The preferences are written after the restart and before the start, so the new launch
        // reads these values as its stored state.
        AppHost.restart();
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences.txt", Context.MODE_PRIVATE).edit()
                .putInt("LicensedActivity.NumberOfProgramRuns", runs)
                .putBoolean("LicensedActivity.HasAppAlreadyBeenRated", rated)
                .commit();
        return AppHost.start(AppHost.launcher());
    }

    /**
     * True only for a dialog that is showing and has the reminder's title; a stale or dismissed
     * dialog counts as not shown.
     */
    static boolean reminderShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && "Thank you for using this app!".equals(String.valueOf(shadowOf(dialog).getTitle()));
    }

    @Test
    public void ratingReminderShowsOnTheFiftiethRunAndAlreadyRatedEndsIt() {
        // 49 stored runs plus this launch make run 50, which shows the reminder; the count is then
        // stored as 50.
        startAfterRuns(49, false);
        assertTrue(reminderShown());
        AppHost.button(dialogRoot(), "No, I have already rated it").performClick();

        assertTrue(Preferences.getBoolean("LicensedActivity.HasAppAlreadyBeenRated", false));
        assertEquals(50, Preferences.getInt("LicensedActivity.NumberOfProgramRuns", 0));
    }

    @Test
    public void ratingReminderRunsAreFiftyThenEveryTenthUntilRated() {
        // Stored counts 48, 49, 54, 59 and 69 become runs 49, 50, 55, 60 and 70; of these, only
        // 50, 60 and 70 show the reminder.
        int[] runs = {48, 49, 54, 59, 69};
        boolean[] shown = {false, true, false, true, true};
        for (int i = 0; i < runs.length; ++i) {
            // Clears the dialog from the previous start so it can't be taken for this run's
            // reminder.
            ShadowDialog.reset();
            startAfterRuns(runs[i], false);
            assertEquals("run " + (runs[i] + 1), shown[i], reminderShown());
        }
        ShadowDialog.reset();
        // Run 60 would show the reminder, but the rated flag stops it.
        startAfterRuns(59, true);
        assertFalse(reminderShown());
    }

    @Test
    public void secondScreenDoesNotCountARun() {
        BrowserActivity first = startAfterRuns(10, false);
        assertEquals(11, Preferences.getInt("LicensedActivity.NumberOfProgramRuns", 0));
        // Reusing the first screen's intent starts another activity in the same process, and the
        // count stays 11.
        AppHost.start(first.getIntent());
        assertEquals(11, Preferences.getInt("LicensedActivity.NumberOfProgramRuns", 0));
    }

    @Test
    public void noInternetAlertShowsEveryFifthRunWithUpgrade() {
        noNetwork();
        // Offline, a stored 4 makes run 5, which shows the alert; its negative button opens the
        // PRO market page.
        BrowserActivity activity = startAfterRuns(4, false);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals("No Internet Access", shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.settle();
        assertEquals("https://market.android.com/details?id=prisatix.android.browser.pro",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Run 6 is not a fifth run, so after the old alert is cleared none may appear.
        ShadowAlertDialog.reset();
        startAfterRuns(5, false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fullScreenSettingIsAppliedOnResume() {
        BrowserActivity plain = AppHost.start(AppHost.launcher());
        // Without the setting the window lacks FLAG_FULLSCREEN; once the setting is saved, the
        // next started screen has the bit set.
        assertEquals(0, plain.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LicensedActivity.saveFullScreenMode(true);
        BrowserActivity full = AppHost.start(AppHost.launcher());
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                full.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
