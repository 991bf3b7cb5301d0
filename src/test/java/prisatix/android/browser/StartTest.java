/*
 * Robolectric tests of how the app first appears. One test starts the activity from the launcher
 * intent and checks the title and the first four entries. It also checks that three stepping
 * buttons are disabled and that "?" leads to a screen with the same title. The other test puts a
 * layout class name that does not exist into the extras and expects the same first screen.
 */
package prisatix.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prisatix.android.AppHost;

/** Job 1: the app as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void rootShowsTheIndexOfTheContent() {
        BrowserActivity activity = AppHost.start(AppHost.launcher());
        View root = activity.getWindow().getDecorView();

        List<String> shown = AppHost.texts(root);
        System.out.println("First screen: " + shown);

        assertEquals("Content Browser", shown.get(0));
        // Entries 1 to 4 follow the title; subList's end index is exclusive, so index 5 and later
        // are not checked.
        assertEquals(Arrays.asList("Welcome", "Garden", "Red square", "Birds"), shown.subList(1, 5));
        assertFalse(AppHost.button(root, ">>").isEnabled());
        assertFalse(AppHost.button(root, "<<").isEnabled());
        assertFalse(AppHost.button(root, "|<").isEnabled());

        AppHost.button(root, "?").performClick();
        // Under Robolectric, a click that starts an activity only records the intent, so the next
        // screen has to be started from it here.
        BrowserActivity info = AppHost.startNext(activity);
        // The info screen's first text is compared after trim, so surrounding whitespace does not
        // fail the test.
        assertEquals("Content Browser", AppHost.texts(info.getWindow().getDecorView()).get(0).trim());
    }

    @Test
    public void unknownLayoutNameFallsBackToTheBrowser() {
        BrowserActivity activity = AppHost.start(AppHost.launcher()
                .putExtra(prisatix.android.LicensedActivity.layoutTypeKey, "prisatix.android.NoSuchLayout"));

        assertEquals("Content Browser", AppHost.texts(activity.getWindow().getDecorView()).get(0));
    }
}
