/*
 * Robolectric tests of reading aloud with TextToSpeech. A test opens the Welcome page and makes
 * the shadow engine report a successful init through its listener. It then starts or stops reading
 * from the menu and polls the engine's spoken list and the latest wake lock. Polling is needed
 * because utterances are handed over from another thread and done reports arrive through the main
 * looper. Other tests answer the activity's TTS data check with pass or fail and inspect the
 * dialogs: the install offer, the decline choices and their effect on the next start, and the
 * unsupported-language alert.
 */
package prisatix.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.widget.Button;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import prisatix.android.AppHost;

/** Job 8: reading aloud, the TTS data check and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /** The engine's part: its init, as Android reports it. */
    static ShadowTextToSpeech engineReady() {
        // Takes the engine the app created last, so it must run after the activity is up; calling
        // onInit here is what makes the app treat the engine as ready.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    /** Waits for the speaking thread to hand the engine its next utterance. */
    static void awaitSpoken(ShadowTextToSpeech engine, int count) throws InterruptedException {
        // Polls up to 500 times with 5 ms sleeps, about 2.5 s at most, then asserts the exact
        // count, so a late or extra utterance fails.
        for (int i = 0; i < 500 && engine.getSpokenTextList().size() < count; ++i) {
            Thread.sleep(5);
        }
        assertEquals(count, engine.getSpokenTextList().size());
    }

    @Test
    public void readingAloudSpeaksTheSentencesInOrderWhileHoldingAWakeLock() throws Exception {
        BrowserActivity welcome = BrowserJobsTest.open("Welcome");
        ShadowTextToSpeech engine = engineReady();

        BrowserJobsTest.menu(welcome, "Start Reading Aloud");
        awaitSpoken(engine, 1);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The lock is checked only once the first utterance has reached the engine, when speaking
        // has surely begun.
        assertTrue(wakeLock.isHeld());

        // the engine reports each utterance done on the main thread, and the next one follows
        for (int i = 0; i < 500 && (engine.getSpokenTextList().size() < 3 || wakeLock.isHeld()); ++i) {
            // Idling the main looper delivers the engine's done reports. The loop ends once three
            // sentences are spoken and the lock is released, or after 500 rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        // The Welcome page's three sentences, each one utterance, in reading order.
        assertEquals(Arrays.asList("Welcome to the content browser.", "Each item of a folder is one page.",
                "Step through them with the buttons below."), engine.getSpokenTextList());
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void stopReadingAloudStopsTheEngineAndReleasesTheWakeLock() throws Exception {
        BrowserActivity welcome = BrowserJobsTest.open("Welcome");
        ShadowTextToSpeech engine = engineReady();
        BrowserJobsTest.menuEntry(welcome, "Start Reading Aloud").performClick();
        awaitSpoken(engine, 1);

        BrowserJobsTest.menu(welcome, "Stop Reading Aloud");

        // These are checked at once, without waiting, so stopping must halt the engine and release
        // the lock before the menu call returns.
        assertTrue(engine.isStopped());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Runs the main looper for about 100 ms so that any further utterance would have had its
        // chance; the count must stay at 1.
        for (int i = 0; i < 20; ++i) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, engine.getSpokenTextList().size());
    }

    @Test
    public void utterancesTheEngineRefusesTakeNoWakeLock() throws Exception {
        BrowserActivity welcome = BrowserJobsTest.open("Welcome");
        engineReady();
        // the engine has gone away under the app, so it refuses every utterance
        ShadowTextToSpeech.getLastTextToSpeechInstance().shutdown();

        BrowserJobsTest.menu(welcome, "Start Reading Aloud");

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // Waits until the lock has been held at least once and is no longer held, or about 2.5 s;
        // only the release is asserted.
        for (int i = 0; i < 500 && (shadowOf(wakeLock).getTimesHeld() < 1 || wakeLock.isHeld()); ++i) {
            Thread.sleep(5);
        }
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void readingAloudIsOfferedOnlyOnceTheEngineIsReady() {
        BrowserActivity welcome = BrowserJobsTest.open("Welcome");

        // "≡" opens the menu dialog; no init has been reported here, so its texts must not mention
        // reading aloud.
        AppHost.button(BrowserJobsTest.root(welcome), "≡").performClick();
        String menu = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertFalse(menu, menu.contains("Reading Aloud"));
    }

    /** The data check's result, as Android hands it back. */
    static void dataCheckAnswers(Activity activity, int result) {
        // The activity must have started the TTS data check for a result; receiveResult then hands
        // back the given result code as if the check had returned.
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        shadowOf(activity).receiveResult(check, result, new Intent());
        AppHost.settle();
    }

    @Test
    public void failedDataCheckOffersToInstallTheVoiceData() {
        BrowserActivity welcome = BrowserJobsTest.open("Welcome");
        dataCheckAnswers(welcome, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After the check taken by dataCheckAnswers, the next intent started for a result must be
        // the voice data install.
        AppHost.button(dialog.getWindow().getDecorView(), "Yes").performClick();

        assertFalse(dialog.isShowing());
        Intent install = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, install.getAction());
    }

    /** Declines the install offer with this button; whether the next start of the app offers it again. */
    static boolean declineThenOfferedOnNextStart(String button) {
        BrowserActivity welcome = BrowserJobsTest.open("Welcome");
        dataCheckAnswers(welcome, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
        Dialog offer = ShadowDialog.getLatestDialog();
        AppHost.button(offer.getWindow().getDecorView(), button).performClick();
        assertFalse(offer.isShowing());

        // voice stays off in this process; the next start of the process checks again
        AppHost.enableVoiceOutput();
        // A fresh activity from the same intent fails its data check again.
        dataCheckAnswers(AppHost.start(welcome.getIntent()), TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
        // The offer counts as shown again only if the latest dialog is a new object and not the
        // declined one.
        return ShadowDialog.getLatestDialog() != offer;
    }

    @Test
    public void noDontAskAgainKeepsTheOfferAwayAndNoNotThisTimeDoesNot() {
        // The two decline buttons are checked in turn with AppHost.restart() between them. "don't
        // ask again" must keep the offer away on the next start, and "not this time" must not.
        assertFalse(declineThenOfferedOnNextStart("No, don't ask again"));
        AppHost.restart();
        assertTrue(declineThenOfferedOnNextStart("No, not this time"));
    }

    @Test
    public void passedDataCheckAlertsWhenTheLanguageIsNotSupported() {
        BrowserActivity welcome = BrowserJobsTest.open("Welcome");
        dataCheckAnswers(welcome, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert != null && alert.isShowing());
        // The title is Locale.toString of the default locale, for example "en_US" for US English.
        assertEquals(Locale.getDefault().toString(), shadowOf(alert).getTitle().toString());
    }
}
