/*
 * Checks the rules the screens rely on, each through worked values. It covers how the edition and
 * market links follow from the package name, how info text and paragraph numbers are built, and
 * how tabs become paragraphs. It also covers how a slider snaps, how images and colors are scaled,
 * and how translations fall back. Some of this is static state (paragraph handling, default
 * locale), which the tests set and, for the locale, put back at the end.
 */
package prisatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prisatix.util.TextUtils2;

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /** AppInfo as the app under this package name has it, with or without the market app. */
    static void appInfoFor(String packageName, boolean market) throws Exception {
        // Resets first so a market app installed by an earlier call does not carry over into this
        // one.
        AppHost.reset();
        if (market) {
            AppHost.installMarket();
        }
        AppHost.runAs(packageName);
    }

    @Test
    public void editionComesFromThePackageNameAndSetsTheMarketUrls() throws Exception {
        // Without a market app the links use the https web page; with one they use the market:
        // scheme, and only then does the free edition offer PRO.
        appInfoFor("prisatix.android.browser", false);
        assertEquals(Edition.FREE, AppInfo.getEdition());
        assertFalse(AppInfo.isProVersionAvailable());
        assertEquals("https://market.android.com/details?id=prisatix.android.browser.pro", AppInfo.getProDetailsUrl());
        assertEquals("https://market.android.com/details?id=prisatix.android.browser", AppInfo.getDetailsUrl());

        appInfoFor("prisatix.android.browser", true);
        assertTrue(AppInfo.isProVersionAvailable());
        assertEquals("market://details?id=prisatix.android.browser.pro", AppInfo.getProDetailsUrl());
        assertEquals("market://details?id=prisatix.android.browser", AppInfo.getAppUrl());

        // An upper-case .PRO suffix still counts as PRO, which offers no upgrade; its PRO link
        // keeps its own package name, and its details link uses the free package.
        appInfoFor("prisatix.android.browser.PRO", true);
        assertEquals(Edition.PRO, AppInfo.getEdition());
        assertFalse(AppInfo.isProVersionAvailable());
        assertEquals("market://details?id=prisatix.android.browser", AppInfo.getDetailsUrl());
        assertEquals("market://details?id=prisatix.android.browser.PRO", AppInfo.getProDetailsUrl());
    }

    @Test
    public void infoTextFallbackIsTheAppNameAndThePathBelowTheContent() throws Exception {
        appInfoFor("prisatix.android.browser", false);
        // The content root alone gives just the app name; below it, each folder and the item
        // appear with the number prefix, underscores and extension removed, separated by empty
        // lines.
        assertEquals("Content Browser", HtmlTextView.buildPrefixedText("000000_data", "000000_data", true, true, true));
        assertEquals("Content Browser\n\nBirds\n\nBlue tit", HtmlTextView.buildPrefixedText(
                "000000_data/000040_Birds/000010_Blue_tit.txt", "000000_data", true, true, true));
        // With the first two flags false, only the item's own name remains; an empty path gives an
        // empty string.
        assertEquals("Blue tit", HtmlTextView.buildPrefixedText(
                "000000_data/000040_Birds/000010_Blue_tit.txt", "000000_data", false, false, true));
        assertEquals("", HtmlTextView.buildPrefixedText("", "000000_data", false, true, true));
    }

    @Test
    public void paragraphNumbersAreRewrittenOnlyWhenFormattingDiffersFromPlainBrackets() {
        String text = "[3]  Hello\n[12] World";
        assertEquals(text, HtmlTextView.applyParagraphNumbering(text, false, true, true, false, false, true));
        assertEquals(text, HtmlTextView.applyParagraphNumbering(text, true, true, false, false, false, false));
        // With the first and last flags true, the numbers are wrapped in tags and the double space
        // after the bracket shrinks to one; in the two calls above, either flag false leaves the
        // text unchanged.
        assertEquals("<b>[3]</b> Hello\n<b>[12]</b> World",
                HtmlTextView.applyParagraphNumbering(text, true, true, false, false, false, true));
        // These flags drop the brackets and stack bold, italic, small and superscript tags around
        // the bare number.
        assertEquals("<b><i><small><sup>3</sup></small></i></b> Hello\n<b><i><small><sup>12</sup></small></i></b> World",
                HtmlTextView.applyParagraphNumbering(text, true, false, true, true, true, true));
        assertEquals("", HtmlTextView.applyParagraphNumbering(null, true, true, false, false, false, true));
    }

    @Test
    public void tabAfterALineBreakStartsAParagraph() {
        assertEquals("a\n\tb", HtmlTextView.handleParagraphs("a\n\tb"));

        // The handling is a static setting, so it stays in force for the rest of this test; the
        // default used above leaves the text as it is.
        HtmlTextView.setParagraphHandling(ParagraphHandling.REPLACE_TAB_WITH_EMPTY_LINE);
        assertEquals("a\n\nb", HtmlTextView.handleParagraphs("a\n\tb"));
        // A tab that already follows an empty line is only dropped, as is a tab after a line
        // ending in a closing heading tag.
        assertEquals("a\n\nb", HtmlTextView.handleParagraphs("a\n\n\tb"));
        // The inserted break copies the kind that came before the tab: \r\n, <br>, or <br>\n after
        // convertLineBreaks.
        assertEquals("a\r\n\r\nb", HtmlTextView.handleParagraphs("a\r\n\tb"));
        assertEquals("<h1>A</h1>\nb", HtmlTextView.handleParagraphs("<h1>A</h1>\n\tb"));
        assertEquals("a<br><br>b", HtmlTextView.handleParagraphs("a<br>\tb"));
        assertEquals("a<br>\n<br>\nb", HtmlTextView.handleParagraphs(TextUtils2.convertLineBreaks("a\n\tb", true)));
        assertEquals("a\tb", HtmlTextView.handleParagraphs("a\tb"));
    }

    @Test
    public void sliderValuesSnapToTheStepInsideTheRange() {
        RangeSeekBar slider = new RangeSeekBar(RuntimeEnvironment.getApplication());
        // Start value 1.1 in the range 0.5 to 2.0 with step 0.001; below, 1.23449 snaps to 1.234,
        // 7 is clamped to 2.0 and 0.5004 falls to 0.5.
        slider.setRange(1.1f, 0.5f, 2.0f, 0.001f);
        assertEquals(1.1f, slider.getValue(), 1e-6f);

        slider.setValue(1.23449f);
        assertEquals(1.234f, slider.getValue(), 1e-6f);
        slider.setValue(7f);
        assertEquals(2.0f, slider.getValue(), 0f);
        slider.setValue(0.5004f);
        assertEquals(0.5f, slider.getValue(), 1e-6f);

        slider.setRange(0, 0, 20, 1);
        slider.setValue(7.6f);
        // With step 1, 7.6 rounds to 8, and the progress is 8/20 = 0.4 of getMax.
        assertEquals(8f, slider.getValue(), 0f);
        assertEquals(Math.round(8f / 20 * slider.getMax()), slider.getProgress());
    }

    @Test
    public void offsetForATextStillLoadingWaitsForItsLayout() {
        HtmlScrollView view = new HtmlScrollView(RuntimeEnvironment.getApplication());
        // The view is drawn once before the load; the offset 12 then waits in pendingOffsets until
        // the new text is laid out.
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));

        view.loadHtmlAtOffset(RuntimeEnvironment.getApplication().getAssets(),
                "000000_data/000010_Welcome.txt", "000000_data", 12, null, false);
        assertEquals(12, view.pendingOffsets.peek());
    }

    @Test
    public void imagesInHtmlAreScaledToTheMaximumWidth() {
        ShapeDrawable wide = new ShapeDrawable();
        wide.setIntrinsicWidth(400);
        wide.setIntrinsicHeight(200);
        // With 100 as the width limit, the 400×200 drawable is scaled by a quarter to 100×50,
        // keeping its aspect ratio.
        AndroidUtils.setDrawableBounds(wide, 100, 300);
        assertEquals(new Rect(0, 0, 100, 50), wide.getBounds());
    }

    @Test
    public void brightnessIsSpreadEvenlyOverTheChannels() {
        ColorPickerDialog picker = new ColorPickerDialog(RuntimeEnvironment.getApplication(), "Text Color", 0xFF646464, null);
        // Brightness is the sum of the channels: 100+100+100 = 300.
        picker.updateSlidersFromColor();
        assertEquals(300, picker.brightness);

        // 330 spread over three grey channels gives 110 each, which is 0x6E.
        picker.brightness = 330;
        picker.adjustBrightness();
        assertEquals(0xFF6E6E6E, picker.color);

        picker.color = 0xFFFA0000;
        picker.updateSlidersFromColor();
        // From 250,0,0, the 30 extra go 10 to each channel; red is capped at 255, so brightness is
        // recounted as 255+10+10 = 275.
        picker.brightness = 280;
        picker.adjustBrightness();
        assertEquals(255, picker.red);
        assertEquals(10, picker.green);
        assertEquals(10, picker.blue);
        assertEquals(275, picker.brightness);
    }

    @Test
    public void translationsFallBackToEnglishThenToTheKey() {
        // For French the English texts are returned; in German, a key with no entry comes back as
        // itself.
        Locale.setDefault(Locale.FRENCH);
        GermanTranslations.reloadLanguage();
        assertEquals("Settings", GermanTranslations.translate2("Settings"));
        assertEquals("Help and infos on this software and the contents.",
                prisatix.android.browser.Translations.translate3("HelpText"));

        Locale.setDefault(Locale.GERMANY);
        GermanTranslations.reloadLanguage();
        assertEquals("Einstellungen", GermanTranslations.translate2("Settings"));
        assertEquals("No such key", GermanTranslations.translate2("No such key"));

        // The default locale is JVM-wide, so it is put back for the tests that follow.
        Locale.setDefault(Locale.US);
        GermanTranslations.reloadLanguage();
    }
}
