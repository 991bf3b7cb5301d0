/*
 * Robolectric tests of BrowserActivity's ad layout. They check that no g views appear on the
 * launcher's screen and that one appears on a screen opened after a publisher id is set. They also
 * check that invalid ids are rejected without replacing a stored one, and that long clicks on the
 * image hide and show that view in landscape only. The last test checks that a reported failure
 * waits in a DelayedPost thread before loading again. Every test starts from AppHost.reset, and
 * screens are started, drawn and settled through AppHost, so background tasks finish before each
 * assertion.
 */
package prisatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.ads.a;
import com.google.ads.g;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prisatix.android.browser.BrowserActivity;

/** Job 17: the FREE edition's banner. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String PUBLISHER_ID = "0123456789abcdE";

    @Before
    public void setUp() throws Exception {
        // The publisher id and ad views live in statics that outlast a single test in one JVM, so
        // each test begins from reset values.
        AppHost.reset();
    }

    /** The host's part: Android draws the window's frames. */
    static void drawFrames(BrowserActivity activity) {
        View window = activity.getWindow().getDecorView();
        // The size is at least 1 pixel each way, because createBitmap rejects a zero width or
        // height, which a window that has not been laid out reports.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Each draw is followed by settle, so tasks and messages a frame starts have finished
        // before the next frame is drawn.
        for (int i = 0; i < 3; ++i) {
            window.draw(new Canvas(frame));
            AppHost.settle();
        }
    }

    /** The browser started with a publisher id set, as a screen opened after the first one. */
    static BrowserActivity startWithAds(String item) {
        BrowserActivity first = AppHost.start(AppHost.launcher());
        // The id is set only after the first screen is up. The click then starts the next screen,
        // which startNext creates from the recorded intent.
        AbstractAdLayout.setAdMobPublisherId(PUBLISHER_ID);
        AppHost.button(first.getWindow().getDecorView(), item).performClick();
        BrowserActivity activity = AppHost.startNext(first);
        drawFrames(activity);
        return activity;
    }

    static List<g> banners(BrowserActivity activity) {
        return AppHost.shown(activity.getWindow().getDecorView(), g.class);
    }

    @Test
    public void validPublisherIdShowsTheBanner() {
        // No id has been set yet, so the launcher's screen shows no g views.
        assertTrue(banners(AppHost.start(AppHost.launcher())).isEmpty());

        BrowserActivity activity = startWithAds("Welcome");
        assertEquals(1, banners(activity).size());
    }

    @Test
    public void publisherIdMustBeFifteenHexDigits() {
        assertTrue(AbstractAdLayout.isValidPublisherId("0123456789abcdE"));
        // These are 14 characters, 16 characters, and 15 characters ending in the non-hex 'g'. The
        // accepted id mixes lower and upper case.
        assertFalse(AbstractAdLayout.isValidPublisherId("0123456789abcd"));
        assertFalse(AbstractAdLayout.isValidPublisherId("0123456789abcdef"));
        assertFalse(AbstractAdLayout.isValidPublisherId("0123456789abcdg"));
        assertFalse(AbstractAdLayout.isValidPublisherId(null));

        AppHost.start(AppHost.launcher());
        AbstractAdLayout.setAdMobPublisherId(PUBLISHER_ID);
        // The invalid id is ignored, so the stored preference still holds the first, valid id.
        AbstractAdLayout.setAdMobPublisherId("not a valid id!");
        assertEquals(PUBLISHER_ID, Preferences.getString("AbstractAdLayout.AdMobPublisherId", null));
    }

    @Test
    public void bannerHidesWithTheButtonsInLandscapeOnly() {
        // The qualifier is set before start, so the screens are created in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        BrowserActivity landscape = startWithAds("Red square");
        View image = AppHost.shown(landscape.getWindow().getDecorView(), android.widget.ImageView.class).get(0);

        // The first long click hides the g view and the second brings it back. In portrait, a long
        // click leaves it shown.
        image.performLongClick();
        assertTrue(banners(landscape).isEmpty());
        image.performLongClick();
        assertEquals(1, banners(landscape).size());

        RuntimeEnvironment.setQualifiers("+port");
        // The app's statics are reset before the portrait screens start, so the landscape run
        // leaves no state behind.
        AppHost.restart();
        BrowserActivity portrait = startWithAds("Red square");
        AppHost.shown(portrait.getWindow().getDecorView(), android.widget.ImageView.class).get(0).performLongClick();
        assertEquals(1, banners(portrait).size());
    }

    @Test
    public void failedBannerIsLoadedAgainAfterItsWait() throws Exception {
        BrowserActivity activity = startWithAds("Welcome");
        g banner = banners(activity).get(0);
        final int[] received = {0};
        // The listener counts only calls of a with one argument, so the count shows when something
        // new has arrived.
        banner.setAdListener(new com.google.ads.b() {
            public void a(a ad) { received[0]++; }
            public void a(a ad, com.google.ads.d error) { }
            public void b(a ad) { }
            public void c(a ad) { }
            public void d(a ad) { }
        });

        // the ad service reports the failure to the layout that listens to the banner
        AbstractAdLayout host = AppHost.shown(activity.getWindow().getDecorView(), AbstractAdLayout.class).get(0);
        host.a(banner, new com.google.ads.d());
        Thread waiting = null;
        // Polls up to 200 times at 5 ms, about a second, for any thread whose stack includes a
        // DelayedPost frame.
        for (int i = 0; i < 200 && waiting == null; ++i) {
            Thread.sleep(5);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                for (StackTraceElement frame : thread.getStackTrace()) {
                    if (frame.getClassName().equals(DelayedPost.class.getName())) {
                        waiting = thread;
                    }
                }
            }
        }
        // While that thread still waits, nothing has been received.
        assertEquals(0, received[0]);

        waiting.interrupt(); // ends the minute's wait early, as ThreadUtils.sleep allows
        // Waits up to 5 s for the thread to end; settle then runs what it queued on the main
        // looper, so the listener sees exactly one call.
        waiting.join(5000);
        AppHost.settle();
        assertEquals(1, received[0]);
    }
}
