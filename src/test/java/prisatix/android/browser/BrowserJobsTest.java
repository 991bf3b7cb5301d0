/*
 * Walks the browser screens as a user would, through the sample assets under 000000_data: the root
 * index, the Birds folder with its Blue tit item, and text, HTML and image items. Helpers click a
 * labelled button, then AppHost.startNext starts the intent the click queued, so each screen is a
 * separate activity. Menu actions open the ≡ dialog and settle posted work. Stepping, bookmarks
 * and settings round trips are checked by the text shown afterwards.
 */
package prisatix.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prisatix.android.AppHost;
import prisatix.android.LicensedActivity;
import prisatix.android.WallpaperServiceShadow;

/** Jobs 2 to 7 and 9: opening, stepping through and showing the items of a folder. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /**
     * The first shown BrowserLayout in the window; every screen here is expected to have one.
     */
    static BrowserLayout layout(BrowserActivity activity) {
        return AppHost.shown(activity.getWindow().getDecorView(), BrowserLayout.class).get(0);
    }

    static View root(BrowserActivity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Opens the root and clicks the index entry with this label. */
    static BrowserActivity open(String label) {
        // The launcher intent opens the root index; the click queues the item's intent, which
        // startNext then runs.
        BrowserActivity start = AppHost.start(AppHost.launcher());
        AppHost.button(root(start), label).performClick();
        return AppHost.startNext(start);
    }

    /** From the root screen start, opens Birds and then its Blue tit. */
    static BrowserActivity openBlueTit(BrowserActivity start) {
        AppHost.button(root(start), "Birds").performClick();
        BrowserActivity birds = AppHost.startNext(start);
        AppHost.button(root(birds), "Blue tit").performClick();
        return AppHost.startNext(birds);
    }

    static String shownText(BrowserActivity activity) {
        return layout(activity).textView.getText();
    }

    /** Opens the menu with its button and clicks the entry that contains this label. */
    static void menu(BrowserActivity activity, String label) {
        menuEntry(activity, label).performClick();
        AppHost.settle();
    }

    /** Opens the menu with its button; the entry that contains this label. */
    static TextView menuEntry(BrowserActivity activity, String label) {
        // Each call opens a new menu dialog, which is then the latest one searched; entries are
        // matched by substring, so the first entry that contains the label wins.
        AppHost.button(root(activity), "≡").performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        for (TextView entry : AppHost.shown(menu.getWindow().getDecorView(), android.widget.Button.class)) {
            if (entry.getText().toString().contains(label)) {
                return entry;
            }
        }
        throw new AssertionError("no menu entry '" + label + "'");
    }

    @Test
    public void indexEntryOpensThatItemInANewScreen() {
        BrowserActivity start = AppHost.start(AppHost.launcher());
        AppHost.button(root(start), "Birds").performClick();

        // The extra names the folder that holds the clicked entry, 000000_data, not Birds itself.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("000000_data", next.getStringExtra("Subdirectory"));

        BrowserActivity birds = AppHost.start(next);
        // The folder's caption comes first, then its items in order.
        assertEquals(java.util.Arrays.asList("Birds", "Blue tit", "Robin"), AppHost.texts(root(birds)).subList(0, 3));
        // the folder's first image heads its index
        android.widget.ImageView heading = AppHost.shown(root(birds), android.widget.ImageView.class).get(0);
        assertNotNull(heading.getDrawable());
        // The layout's own image view stays hidden on an index screen.
        assertTrue(layout(birds).imageView.getVisibility() != View.VISIBLE);
    }

    @Test
    public void textItemKeepsItsLineBreaks() {
        BrowserActivity welcome = open("Welcome");

        // The text appears exactly as stored, trailing line break included.
        assertEquals("Welcome to the content browser.\nEach item of a folder is one page.\n"
                + "Step through them with the buttons below.\n", shownText(welcome));
        assertEquals(View.VISIBLE, layout(welcome).textView.getVisibility());
    }

    @Test
    public void htmlItemShowsItsImageFromTheAssets() {
        BrowserActivity garden = open("Garden");

        String text = shownText(garden);
        assertTrue(text, text.startsWith("The garden"));
        assertTrue(text, text.contains("Birds visit it every morning."));
        // the <img> is an image span with the asset's drawable
        android.text.Spanned spanned = (android.text.Spanned) AppHost.shown(layout(garden).textView, TextView.class).get(0).getText();
        android.text.style.ImageSpan[] images = spanned.getSpans(0, spanned.length(), android.text.style.ImageSpan.class);
        // Exactly one image span is expected in the whole text.
        assertEquals(1, images.length);
        assertNotNull(images[0].getDrawable());
    }

    @Test
    public void imageItemShowsItsBitmap() {
        BrowserActivity square = open("Red square");
        BrowserLayout layout = layout(square);

        // An image item hides the text view; the shown bitmap is 64 pixels wide with a centre
        // pixel of 0xFFC81E1E.
        assertEquals(View.VISIBLE, layout.imageView.getVisibility());
        assertEquals(View.GONE, layout.textView.getVisibility());
        assertNotNull(layout.wallpaper);
        assertEquals(64, layout.wallpaper.getWidth());
        assertEquals(0xFFC81E1E, layout.wallpaper.getPixel(32, 32));
    }

    @Test
    public void buttonsStepThroughTheFolderAndWrap() {
        BrowserActivity activity = open("Welcome");
        View root = root(activity);

        // From the first item, << wraps to the last, the Birds folder, whose index lists Blue tit;
        // >> then wraps back to Welcome, and the next >> reaches the garden.
        AppHost.button(root, "<<").performClick();
        AppHost.settle();
        assertTrue(AppHost.texts(root).contains("Blue tit"));

        AppHost.button(root, ">>").performClick();
        AppHost.settle();
        assertTrue(shownText(activity), shownText(activity).startsWith("Welcome"));

        AppHost.button(root, ">>").performClick();
        AppHost.settle();
        assertTrue(shownText(activity).startsWith("The garden"));

        // |< returns to the first item and is then disabled.
        AppHost.button(root, "|<").performClick();
        AppHost.settle();
        assertTrue(shownText(activity), shownText(activity).startsWith("Welcome"));
        assertFalse(AppHost.button(root, "|<").isEnabled());
    }

    @Test
    public void tapOnImageHalvesStepsToPreviousAndNext() {
        BrowserActivity activity = open("Red square");
        View image = layout(activity).imageView;
        // The view must have a height from layout, or the tap positions below would not land in
        // either half.
        assertTrue(image.getHeight() > 0);

        // A tap in the lower half steps back from Red square to the garden; after >> returns to
        // Red square, a tap at the top steps on to Birds, whose index lists Blue tit.
        tap(image, image.getHeight() - 1);
        assertTrue(shownText(activity).startsWith("The garden"));

        AppHost.button(root(activity), ">>").performClick();
        AppHost.settle();
        tap(image, 0);
        assertTrue(AppHost.texts(root(activity)).contains("Blue tit"));
    }

    private static void tap(View view, float y) {
        // The down event carries the tap's y position; performClick then fires the click, and
        // settle lets the step run. No up event is sent.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0);
        view.dispatchTouchEvent(down);
        view.performClick();
        AppHost.settle();
    }

    @Test
    public void longPressHidesButtonsAndBackShowsThemFirst() {
        BrowserActivity activity = open("Red square");
        BrowserLayout layout = layout(activity);
        View buttons = AppHost.button(root(activity), ">>");

        // The first back is used up by showing the buttons again; only the second back finishes
        // the screen.
        layout.imageView.performLongClick();
        assertFalse(buttons.isShown());

        activity.onBackPressed();
        assertTrue(buttons.isShown());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoTextOpensTheTextScreenWithTheItemsInfoText() {
        BrowserActivity welcome = open("Welcome");
        AppHost.button(root(welcome), "?").performClick();

        // The info text opens a new screen whose layout type extra selects the text layout; its
        // first text comes from the item's side file.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals("prisatix.android.TextLayout", next.getStringExtra(LicensedActivity.layoutTypeKey));
        BrowserActivity info = AppHost.start(next);
        assertTrue(AppHost.texts(root(info)).toString(),
                AppHost.texts(root(info)).get(0).contains("This text tells about the welcome page."));
    }

    @Test
    public void infoTextWithoutSideFileIsBuiltFromNameAndPathWithTheWebLink() {
        BrowserActivity garden = open("Garden");
        AppHost.button(root(garden), "?").performClick();

        String text = AppHost.texts(root(AppHost.startNext(garden))).get(0);
        // Garden has no side file, so the text is built as in RulesTest: the app name, then the
        // item name, then the web link.
        assertTrue(text, text.startsWith("Content Browser\n\nGarden"));
        assertTrue(text, text.contains("Web:"));
        assertTrue(text, text.contains("http://localhost/garden.html"));
    }

    @Test
    public void menuWebLinkOpensTheItemsLink() {
        BrowserActivity garden = open("Garden");
        menu(garden, "Web Link");

        Intent view = shadowOf(garden).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/garden.html", view.getDataString());
    }

    @Test
    public void bookmarkIsSetAndOpenedFromTheRootInANewScreen() {
        BrowserActivity activity = open("Welcome");
        AppHost.button(root(activity), ">>").performClick();
        AppHost.settle();
        // The bookmark is set on the garden, the second item, and Go to Bookmark from a fresh root
        // screen opens it in a new screen.
        menu(activity, "Set Bookmark");

        BrowserActivity start = AppHost.start(AppHost.launcher());
        menu(start, "Go to Bookmark");

        BrowserActivity bookmarked = AppHost.startNext(start);
        assertTrue(shownText(bookmarked).startsWith("The garden"));
    }

    @Test
    public void bookmarkInAFolderIsOpenedInPlace() {
        BrowserActivity activity = openBlueTit(AppHost.start(AppHost.launcher()));
        menu(activity, "Set Bookmark");
        AppHost.button(root(activity), ">>").performClick();
        AppHost.settle();

        // Inside the Birds folder the bookmark is reached in the same activity; the loop drains
        // every started intent and requires that none names a component.
        menu(activity, "Go to Bookmark");

        assertTrue(shownText(activity).startsWith("The blue tit"));
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(null, next.getComponent());
        }
    }

    @Test
    public void positionIsKeptAroundSettingsAndTheBookmarkStays() {
        BrowserActivity start = AppHost.start(AppHost.launcher());
        menu(openBlueTit(start), "Set Bookmark");

        AppHost.button(root(start), "Welcome").performClick();
        // launch keeps the controller so the test can pause and resume the browser around the
        // settings screen, as Android would.
        ActivityController<BrowserActivity> browser = AppHost.launch(shadowOf(start).getNextStartedActivity());
        AppHost.button(root(browser.get()), ">>").performClick();
        AppHost.settle();
        menu(browser.get(), "Settings");
        browser.pause();
        // Settings is started and closed with back while the browser is paused; on resume the
        // browser must still show the garden.
        AppHost.startNext(browser.get()).onBackPressed();
        browser.resume();
        AppHost.settle();
        assertTrue(shownText(browser.get()).startsWith("The garden"));

        // The bookmark set earlier on Blue tit survives the settings round trip and opens in a new
        // screen from the root.
        menu(start, "Go to Bookmark");
        assertTrue(shownText(AppHost.startNext(start)).startsWith("The blue tit"));
    }

    @Test
    public void menuSetsTheImageShownAsWallpaper() throws Exception {
        // The static field outlives tests, so it is cleared first; the set is awaited for up to
        // 500 × 10 ms = 5 s.
        WallpaperServiceShadow.wallpaper = null;
        BrowserActivity square = open("Red square");
        menu(square, "Set Wallpaper");

        for (int i = 0; i < 500 && WallpaperServiceShadow.wallpaper == null; ++i) {
            Thread.sleep(10);
        }
        // assertSame checks that the bitmap object shown is the very one handed to the wallpaper
        // service.
        assertSame(layout(square).wallpaper, WallpaperServiceShadow.wallpaper);
    }
}
