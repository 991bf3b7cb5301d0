/*
 * Robolectric tests of how page text is formatted and localised. They cover a prefix of app name,
 * folder and file name, the merging of same-level headings, and German texts under the "de"
 * qualifier. The German check covers the menu, the info screen and, once the speech engine reports
 * ready, the reading-aloud entries.
 */
package prisatix.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import prisatix.android.AppHost;
import prisatix.android.HtmlTextView;

/** Jobs 13 and 14: text formatting options and the German texts. */
@RunWith(RobolectricTestRunner.class)
public class TextOptionsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void textIsPrefixedWithAppNameDirectoryAndFileNameInTheTag() {
        BrowserActivity start = AppHost.start(AppHost.launcher());
        // The options are set after the first screen is up and before the page is opened. The
        // expected text starts with the app name, then "Birds", then the page heading and body,
        // with blank lines between the prefix blocks.
        HtmlTextView.setPrefixOptions(true, true, true, "b");
        String text = BrowserJobsTest.shownText(BrowserJobsTest.openBlueTit(start));
        assertTrue(text, text.startsWith("Content Browser\n\nBirds\n\nBlue tit\nThe blue tit is a small bird."));
    }

    @Test
    public void adjacentHeadingsOfOneLevelAreMerged() {
        String text = BrowserJobsTest.shownText(BrowserJobsTest.open("Garden"));
        // Two headings, "The garden" and "In spring", are expected on one line joined by a space,
        // ahead of the first line break.
        assertTrue(text, text.startsWith("The garden In spring\n"));
    }

    @Test
    @Config(qualifiers = "de")
    public void germanDeviceGetsGermanTextsAndInfoTexts() {
        BrowserActivity welcome = BrowserJobsTest.open("Welcome");

        List<String> buttons = ScreensTest.menuTexts(welcome);
        assertTrue(buttons.toString(), buttons.toString().contains("Lesezeichen setzen"));

        AppHost.button(BrowserJobsTest.root(welcome), "?").performClick();
        BrowserActivity infoScreen = AppHost.startNext(welcome);
        String info = AppHost.texts(BrowserJobsTest.root(infoScreen)).get(0);
        assertEquals("Dieser Text erzählt von der Willkommensseite.", info.trim());

        // Reading-aloud entries appear only after the engine has reported init, so it is made
        // ready before this menu is read.
        VoiceJobsTest.engineReady();
        String menu = ScreensTest.menuTexts(infoScreen).toString();
        assertTrue(menu, menu.contains("Vorlesen starten") && menu.contains("Vorlesen beenden") && menu.contains("Alle Apps"));
    }
}
