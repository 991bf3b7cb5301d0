/*
 * Wraps the platform TextToSpeech engine to speak text in a chosen locale while a dim-screen wake
 * lock keeps the device awake. The constructor creates the engine and wake lock and starts a voice
 * data check. Results return through onActivityResult, which may lead to the install dialog, the
 * installer (request 2) and a second check (request 1). Each accepted utterance takes one wake
 * lock hold that UtteranceListener gives back on completion, and speakAll hands a list to
 * SpeakTask on a new thread. The fields enabled, initialized, language, localeSupport and
 * wakeLockCount are static and shared by all instances.
 */
package prisatix.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import prisatix.util.TextUtils2;
import prisatix.util.TimeUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Voice synthesis
 */
public class VoiceOutput implements TextToSpeech.OnInitListener {
    private static final String TAG = VoiceOutput.class.getSimpleName();
    protected static final Class LOCK = VoiceOutput.class;
    private static final String NEVER_TRY_KEY = TAG + "." + "NeverTryToInstallTextToSpeech";
    private static final String LOCALE_KEY = TAG + "." + "Locale";

    /**
     * This flag is static and package-visible so DisableVoiceClickListener can turn speech off
     * everywhere. When it is false the constructor builds no engine, and speaking returns success
     * silently.
     */
    static boolean enabled = true;
    private static boolean acquireWakeLockOnSpeak = true;

    // Class-level internal variables
    private static boolean initialized = false;
    /**
     * Maps each Locale to whether the engine was found to support it, so a locale's failure alert
     * is shown at most once per process.
     */
    private static HashMap localeSupport = new HashMap();
    private static Locale defaultLocale = Locale.getDefault();
    /**
     * Read once at class load from the stored locale string, or from the device default's string
     * on first use, with the default Locale passed as the fallback.
     */
    private static Locale language = TextUtils2.toLocale(Preferences.getString(LOCALE_KEY, defaultLocale.toString()),
            defaultLocale);
    /**
     * Counts acquires minus releases across all instances; SpeakTask polls it to wait until
     * earlier utterances have finished.
     */
    static int wakeLockCount = 0;

    private TextToSpeech tts = null;
    private Activity activity = null;
    PowerManager.WakeLock wakeLock = null;
    /**
     * stopSpeaking sets this flag and SpeakTask clears it when it starts; SpeakTask checks it
     * before each utterance.
     */
    boolean stopRequested = false;

    //=========================================================================

    public VoiceOutput(Activity activity) {
        synchronized (LOCK) {
            if (enabled) {
                try {
                    this.activity = activity;
                    tts = new TextToSpeech(activity, this);
                    PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

                    // The lock is reference counted, so each acquire needs its own release.
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);

                    // Request code 0 starts the data check that onActivityResult handles, so the
                    // host activity must forward its results there.
                    activity.startActivityForResult(new Intent()
                            .setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), 0);
                } catch (Throwable t) {
                    // An exception here can leave tts set but wakeLock null; acquireWakeLock then
                    // only logs an error.
                    Log.e(TAG + ".VoiceOutput", t.getMessage(), t);
                }
            }
        }
    }

    //=========================================================================

    final synchronized int speak(String text, int queueMode) {
        return speakInLocale(text, queueMode, language);
    }

    synchronized private int speakInLocale(String text, int queueMode, Locale locale) {
        // Disabled output and null or empty text count as success without reaching the engine.
        if ((!enabled) || (text == null) || (text.length() < 1)) {
            return TextToSpeech.SUCCESS;
        }

        int result = TextToSpeech.ERROR;

        if (tts == null) {
            return result;
        }

        // Any mode other than QUEUE_FLUSH, including unknown values, is treated as QUEUE_ADD.
        if (queueMode != TextToSpeech.QUEUE_FLUSH) {
            queueMode = TextToSpeech.QUEUE_ADD;
        }

        try {
            if (locale == null) {
                locale = language;
            }

            // The engine is switched only when its language differs from the wanted one; a failure
            // is logged and speaking goes on.
            if (!TextUtils2.sameLocale(tts.getLanguage(), locale)) {
                setTextToSpeechLanguage(locale);
            }
        } catch (Throwable t) {
            Log.e(TAG + ".speak", t.getMessage(), t);
        }

        HashMap map = null;

        try {
            map = new HashMap();
            // The engine reports completion to UtteranceListener only for utterances with an ID.
            // The current time in milliseconds serves as the ID, and the listener never reads it.
            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(TimeUtils.currentTimeMillis()));
        } catch (Throwable t) {
            map = null;
        }

        try {
            result = tts.speak(text, queueMode, map);

            // Afterwards the engine returns to the stored language, so speaking in another locale
            // does not change it for later calls.
            if (!TextUtils2.sameLocale(tts.getLanguage(), language)) {
                tts.setLanguage(language);
            }

            // One acquire per utterance the engine accepted; UtteranceListener supplies the
            // matching release when the engine finishes. A refused utterance never finishes.
            if (acquireWakeLockOnSpeak && (result == TextToSpeech.SUCCESS)) {
                acquireWakeLock();
            }
        } catch (Throwable t) {
            Log.e(TAG + ".speak", t.getMessage(), t);
        }

        return result;
    }

    //=========================================================================

    public synchronized static void setLanguage(Locale loc) {
        // Null is ignored. The new locale is saved but reaches the engine only on the next speak,
        // which compares the languages and switches.
        if (loc != null) {
            language = loc;
            Preferences.setString(LOCALE_KEY, loc.toString());
        }
    }

    //=========================================================================

    public static void setNeverTryInstall(boolean ignore) {
        Preferences.setBoolean(NEVER_TRY_KEY, ignore);
    }

    //=========================================================================

    public static boolean isNeverTryInstall() {
        return Preferences.getBoolean(NEVER_TRY_KEY, false);
    }

    //=========================================================================

    public synchronized static Locale getLanguage() {
        return language;
    }

    //=========================================================================

    final synchronized void acquireWakeLock() {
        // Eight hours, 28,800,000 ms, caps each hold in case its release never comes.
        long timeoutMillis = 8 * 60 * 60 * 1000L;

        if (wakeLock != null) {
            try {
                wakeLock.acquire(timeoutMillis);
                wakeLockCount++;
                Log.e(TAG + ".acquireWakeLock",
                        "# " + wakeLockCount + " wake locks active");
            } catch (Throwable t) {
                Log.e(TAG + ".acquireWakeLock", t.getMessage(), t);
            }
        } else {
            Log.e(TAG + ".acquireWakeLock", "# ERROR: wake lock is null");
        }
    }

    //=========================================================================

    final synchronized void releaseWakeLock() {
        if (wakeLock != null) {
            try {
                // Releases one hold only while the lock is held, so extra calls, such as
                // completions after stopSpeaking, change nothing.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                    wakeLockCount--;
                    Log.e(TAG + ".releaseWakeLock",
                            "# " + wakeLockCount + " wake locks active");
                }
            } catch (Throwable t) {
                Log.e(TAG + ".releaseWakeLock", t.getMessage(), t);
            }
        }
    }

    //=========================================================================

    private void releaseAllWakeLocks() {
        if (wakeLock != null) {
            try {
                // A reference-counted lock stays held until every hold is released, so the loop
                // calls releaseWakeLock once per outstanding acquire.
                while (wakeLock.isHeld()) {
                    releaseWakeLock();
                }
            } catch (Throwable t) {
                Log.e(TAG + ".releaseAllWakeLocks", t.getMessage(), t);
            }
        }
    }

    //=========================================================================

    final synchronized void startInstallActivity() {
        if (activity != null) {
            try {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                // Request code 2 makes onActivityResult run a second data check after the
                // installer returns.
                activity.startActivityForResult(installIntent, 2);
            } catch (ActivityNotFoundException ex) {
                AndroidUtils.showAlertDialog(activity,
                        GermanTranslations.translate2("ERROR"),
                        TAG + ":\n"
                                + GermanTranslations.translate2("Could not install TextToSpeech data.")
                                + "\n"
                                + GermanTranslations.translate2("Please try to install TextToSpeech data manually."));
            }
        }
    }

    //=========================================================================

    synchronized private void showInstallDialog() {
        if (activity != null) {
            // The buttons come first because the dialog takes them. Their listeners are set
            // afterwards because they need the dialog in order to dismiss it.
            ScaledButton[] buttons = {new ScaledButton(activity), new ScaledButton(activity), new ScaledButton(activity)};
            ButtonDialog dialog = new ButtonDialog(activity,
                    GermanTranslations.translate2("TextToSpeechInstallationDialogTitle"),
                    GermanTranslations.translate2("TextToSpeechInstallationDialogText"),
                    buttons);

            buttons[0].setText(GermanTranslations.translate2("Yes"));
            buttons[0].setTextColor(0xFF006600);
            buttons[0].setOnClickListener(new InstallClickListener(this, dialog));

            buttons[1].setText(GermanTranslations.translate2("No, not this time"));
            buttons[1].setTextColor(0xFF880000);
            buttons[1].setOnClickListener(new DisableVoiceClickListener(this, dialog));

            buttons[2].setText(GermanTranslations.translate2("No, don't ask again"));
            buttons[2].setTextColor(0xFFAA0000);
            buttons[2].setOnClickListener(new NeverAskAgainClickListener(this, dialog));

            dialog.show();
        }
    }

    //=========================================================================

    synchronized public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                // For the first data check, a pass applies the stored language. A failure offers
                // the install dialog unless the stored never-try flag is set.
                case 0:
                    if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                        setTextToSpeechLanguage(language);
                    } else if (!isNeverTryInstall()) {
                        showInstallDialog();
                    }

                    break;
                // After an install, a failed check shows no dialog, so installer and check do not
                // repeat in a cycle.
                case 1:
                    if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                        setTextToSpeechLanguage(language);
                    }

                    break;
                // After returning from the installer, whatever its result, the check runs again as
                // request 1. Other request codes are ignored.
                case 2:
                    if (activity != null) {
                        try {
                            activity.startActivityForResult(new Intent()
                                    .setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), 1);
                        } catch (ActivityNotFoundException ex) {
                            // Ignore
                        }
                    }

                    break;
            }
        } catch (Throwable t) {
            Log.e(TAG + ".onActivityResult",
                    "ERROR while initializing " + TAG + ".");
        }
    }

    //=========================================================================

    public synchronized void speakAll(String[] utterances) {
        // Stops current speech first, so even an empty or refused call ends what was being spoken.
        stopSpeaking();

        if ((utterances == null) || (utterances.length < 1) || !isReady()) {
            return;
        }

        // SpeakTask sleeps while it waits on wake lock holds, so it runs on its own thread.
        new Thread(new SpeakTask(this, utterances)).start();
    }

    //=========================================================================

    synchronized public int setTextToSpeechLanguage(Locale locale) {
        int available;
        int result;

        try {
            if (tts == null) {
                return TextToSpeech.ERROR;
            }

            if (locale == null) {
                return TextToSpeech.ERROR;
            }

            available = tts.isLanguageAvailable(locale);

            // Results below LANG_AVAILABLE (missing data or not supported) leave the engine
            // language unchanged and lead to the alerts below.
            result = (available < TextToSpeech.LANG_AVAILABLE) ? available : tts.setLanguage(locale);
        } catch (Throwable t) {
            Log.e(TAG + ".setTextToSpeechLanguage", t.getMessage(), t);
            return TextToSpeech.ERROR;
        }

        try {
            // A cached entry for the locale suppresses the alert, so only the first failing call
            // per locale shows one.
            Boolean b = (Boolean) localeSupport.get(locale);

            if ((result < TextToSpeech.SUCCESS) && (b == null)) {
                // For example, a locale with missing data gives available -1, which is
                // LANG_MISSING_DATA, so result is also -1. That call shows an alert and stores
                // false; later calls only return -1.
                if (available == TextToSpeech.LANG_NOT_SUPPORTED) {
                    localeSupport.put(locale, false);
                    AndroidUtils.showAlertDialog(activity, locale.toString(),
                            GermanTranslations.translate2("LanguageNotSupportedText"));
                } else if (available == TextToSpeech.LANG_MISSING_DATA) {
                    localeSupport.put(locale, false);
                    AndroidUtils.showAlertDialog(activity, locale.toString(),
                            GermanTranslations.translate2("LanguageDataMissingText"));
                } else {
                    // Any other failing case is recorded as supported, with no alert.
                    localeSupport.put(locale, true);
                }
            } else if (result >= TextToSpeech.SUCCESS) {
                // A success overwrites an earlier false entry.
                localeSupport.put(locale, true);
            }
        } catch (Throwable t) {
            Log.e(TAG + ".setTextToSpeechLanguage", t.getMessage(), t);
        }

        return result;
    }

    //=========================================================================

    synchronized public boolean isReady() {
        // Because initialized is static, one instance's successful onInit counts for every
        // instance that has an engine.
        return enabled && initialized && (tts != null);
    }

    //=========================================================================

    public void shutdown() {
        // Not synchronized. Clearing tts makes later speak calls return ERROR and isReady return
        // false.
        try {
            if (tts != null) {
                tts.shutdown();
            }

            tts = null;
            // Release all acquired wake locks again to prevent battery drain
            releaseAllWakeLocks();
        } catch (Throwable t) {
            // Ignore
        }
    }

    //=========================================================================

    public void stopSpeaking() {
        // SpeakTask stops before its next utterance once it sees this flag.
        stopRequested = true;

        if (tts != null) {
            tts.stop();
        }

        // Release all acquired wake locks again to prevent battery drain
        releaseAllWakeLocks();
    }

    //=========================================================================

    @Override
    synchronized protected void finalize() {
        try {
            super.finalize();
            shutdown();
        } catch (Throwable t) {
            Log.e(TAG + ".finalize", t.getMessage(), t);
        }
    }

    //=========================================================================

    @Override
    synchronized public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The completion listener is registered only on success, and the wake lock releases
            // depend on it.
            initialized = true;

            if (tts != null) {
                tts.setOnUtteranceCompletedListener(new UtteranceListener(this));
            }
        } else if (activity != null) {
            AndroidUtils.showAlertDialog(activity,
                    GermanTranslations.translate2("ERROR"),
                    TAG + ": "
                            + GermanTranslations.translate2("Could not initialize TextToSpeech."));
        }
    }
}
