/*
 * Checks the menu links, the help and text screens, and the settings screen, using the same
 * click-then-startNext steps as BrowserJobsTest, whose helpers it reuses. Link targets depend on
 * whether the market app is installed: web pages without it, market: links with it. Settings tests
 * drive sliders and buttons, then check what is saved in Preferences and what the browser shows
 * once it resumes.
 */
package prisatix.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prisatix.android.AppHost;
import prisatix.android.Preferences;
import prisatix.android.RangeSeekBar;

/** Jobs 6, 10, 11 and 12: menu links, help, the text screen and the settings. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /**
     * Opens the ≡ menu, collects the label of every button in it in order, and closes the menu
     * again.
     */
    static List<String> menuTexts(BrowserActivity activity) {
        AppHost.button(BrowserJobsTest.root(activity), "≡").performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        List<String> texts = new java.util.ArrayList<String>();
        for (TextView entry : AppHost.shown(menu.getWindow().getDecorView(), android.widget.Button.class)) {
            texts.add(entry.getText().toString());
        }
        menu.dismiss();
        return texts;
    }

    @Test
    public void menuOffersUpgradeOnlyWithTheMarketAppAndOpensTheProPage() {
        BrowserActivity without = AppHost.start(AppHost.launcher());
        assertFalse(menuTexts(without).toString().contains("Upgrade"));

        // The restart gives a new process, and the market app is installed before the next start,
        // which then offers Upgrade with a market: link.
        AppHost.restart();
        AppHost.installMarket();
        BrowserActivity activity = AppHost.start(AppHost.launcher());
        BrowserJobsTest.menu(activity, "Upgrade");
        assertEquals("market://details?id=prisatix.android.browser.pro",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuAllAppsOpensTheDeveloperPage() {
        BrowserActivity activity = AppHost.start(AppHost.launcher());
        BrowserJobsTest.menu(activity, "All Apps");

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Without the market app this is a web page; compare the market: search link in the text
        // screen test below, where the market app is installed.
        assertEquals("http://www.androidpit.com/en/android/developer/000000/ExamplePublisher", page.getDataString());
    }

    @Test
    public void helpShowsItsTextAndSixSectionsThatOpenTheirTexts() {
        BrowserActivity activity = AppHost.start(AppHost.launcher());
        BrowserJobsTest.menu(activity, "Help");
        BrowserActivity help = AppHost.startNext(activity);
        View root = help.getWindow().getDecorView();

        List<String> shown = AppHost.texts(root);
        String[] sections = {"Navigation", "Voice output", "Troubleshooting", "About this software",
                "About the contents", "License agreement"};
        // The six section buttons come first, then the help title and text as one string, matched
        // with \s+ so any spacing between them passes.
        assertEquals(java.util.Arrays.asList(sections), shown.subList(0, 6));
        assertTrue(shown.toString(), shown.get(6).matches("Help\\s+Help and infos on this software and the contents.\\s*"));

        AppHost.button(root, "Navigation").performClick();
        String navigation = AppHost.texts(AppHost.startNext(help).getWindow().getDecorView()).get(0);
        // (?s) lets .* span the line breaks of the navigation text.
        assertTrue(navigation, navigation.matches("(?s)Navigation\\s+Hide or unhide the buttons.*"));
    }

    @Test
    public void textScreenMenuOffersUpgradeReadingAloudAndAllApps() {
        AppHost.installMarket();
        BrowserActivity welcome = BrowserJobsTest.open("Welcome");
        AppHost.button(BrowserJobsTest.root(welcome), "?").performClick();
        BrowserActivity info = AppHost.startNext(welcome);
        // engineReady runs before the menu is read, and the menu then holds four entries in this
        // order.
        VoiceJobsTest.engineReady();

        List<String> menu = menuTexts(info);
        assertEquals(4, menu.size());
        assertTrue(menu.get(0), menu.get(0).contains("Upgrade"));
        assertTrue(menu.get(1), menu.get(1).contains("Start Reading Aloud"));
        assertTrue(menu.get(2), menu.get(2).contains("Stop Reading Aloud"));
        assertTrue(menu.get(3), menu.get(3).contains("All Apps"));

        BrowserJobsTest.menu(info, "All Apps");
        // With the market app installed, All Apps is a market: search for the publisher instead of
        // a web page.
        assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void textScreenReadsItsTextAloud() throws Exception {
        BrowserActivity welcome = BrowserJobsTest.open("Welcome");
        AppHost.button(BrowserJobsTest.root(welcome), "?").performClick();
        BrowserActivity info = AppHost.startNext(welcome);
        org.robolectric.shadows.ShadowTextToSpeech engine = VoiceJobsTest.engineReady();

        BrowserJobsTest.menuEntry(info, "Start Reading Aloud").performClick();
        VoiceJobsTest.awaitSpoken(engine, 1);
        // The first spoken text must equal the side file's sentence exactly.
        assertEquals("This text tells about the welcome page.", engine.getSpokenTextList().get(0));
    }

    static BrowserActivity openSettings(BrowserActivity browser) {
        BrowserJobsTest.menu(browser, "Settings");
        return AppHost.startNext(browser);
    }

    /** Touches the slider at x, as a finger would. */
    static void slide(View slider, float x) {
        // Only a down event is sent, at (x, 1), so the slider has to act on the press alone.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
    }

    @Test
    public void pickedTextColorIsSavedOnBackAndAppliedToTheBrowser() {
        ActivityController<BrowserActivity> browser = AppHost.launch(AppHost.launcher());
        BrowserActivity settings = openSettings(browser.get());
        // The browser is paused after settings starts and is resumed only after settings has
        // saved.
        browser.pause();

        AppHost.button(settings.getWindow().getDecorView(), "Text Color").performClick();
        AppHost.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        View pickerRoot = picker.getWindow().getDecorView();
        List<RangeSeekBar> sliders = AppHost.shown(pickerRoot, RangeSeekBar.class);
        assertEquals(4, sliders.size());
        slide(sliders.get(0), 0); // no red in white: cyan
        AppHost.button(pickerRoot, "OK").performClick();
        // OK closes the picker; saving waits for back on the settings screen.
        assertFalse(picker.isShowing());

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(0xFF00FFFF, Preferences.getInt("TextColor", 0));

        browser.resume();
        AppHost.settle();
        View root = browser.get().getWindow().getDecorView();
        // The first TextView in the resumed browser must take the saved color.
        TextView caption = AppHost.shown(root, TextView.class).get(0);
        assertEquals(0xFF00FFFF, caption.getCurrentTextColor());
    }

    @Test
    public void cancelLeavesTheSettingsWithoutSavingThem() {
        BrowserActivity settings = openSettings(AppHost.start(AppHost.launcher()));
        View root = settings.getWindow().getDecorView();

        AppHost.button(root, "Daylight").performClick();
        // Daylight changes the settings screen at once to black text, but Cancel finishes without
        // storing it; the reads pass whether the keys are absent or hold white text and a black
        // background.
        assertEquals(0xFF000000, AppHost.shown(root, TextView.class).get(0).getCurrentTextColor());
        AppHost.button(root, "Cancel").performClick();

        assertTrue(settings.isFinishing());
        assertEquals(0xFFFFFFFF, Preferences.getInt("TextColor", 0xFFFFFFFF));
        assertEquals(0xFF000000, Preferences.getInt("BackgroundColor", 0xFF000000));
    }

    @Test
    public void sizeSliderPreviewsAndResetRestoresTheDefaults() {
        BrowserActivity settings = openSettings(AppHost.start(AppHost.launcher()));
        View root = settings.getWindow().getDecorView();
        TextView preview = null;
        for (TextView view : AppHost.shown(root, TextView.class)) {
            // The preview is found by its opening words; if several match, the last one wins.
            if (view.getText().toString().startsWith("Draw the sliders")) {
                preview = view;
            }
        }
        float size = preview.getTextSize();
        RangeSeekBar sizeSlider = AppHost.shown(root, RangeSeekBar.class).get(0);

        // Touching at the full width gives the size slider its maximum, and the preview text
        // grows.
        slide(sizeSlider, sizeSlider.getWidth());
        assertTrue(preview.getTextSize() > size);

        AppHost.button(root, "Daylight").performClick();
        // Reset All Settings undoes both the larger size and Daylight's colors in the preview.
        AppHost.button(root, "Reset All Settings").performClick();
        assertEquals(size, preview.getTextSize(), 0.01f);
        assertEquals(0xFFFFFFFF, preview.getCurrentTextColor());
    }
}
