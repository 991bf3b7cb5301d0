/*
 * Base activity that ties licensing, reflective layout creation, orientation tracking, voice
 * output and several prompts into the Android lifecycle. onCreate runs the setup in a fixed order
 * under the shared class lock: it reads intent extras and the device id, loads the remote reminder
 * settings, checks the license, counts program runs for the first instance, and finally builds the
 * content view from a class name. License outcomes arrive through the a and b overrides, which
 * store the result in a store shared by the whole process, and b also raises the license dialog.
 * onResume and onPause pair up sensor registration, and the full-screen choice is kept in
 * Preferences and applied on each resume.
 */
package prisatix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.vending.licensing.a_2;

/**
 * Every method declared here is synchronized on the instance. Static state shared by all instances
 * is guarded by lock, which is the same monitor that the static synchronized methods take.
 */
public class LicensedActivity extends Activity implements SensorEventListener, com.android.vending.licensing.l {
    private static final String TAG = LicensedActivity.class.getSimpleName();
    /**
     * Being the class object, this lock lets incrementProgramRuns, called inside
     * synchronized(lock) in onCreate, simply re-enter the monitor it already holds.
     */
    protected static final Class lock = LicensedActivity.class;
    /**
     * Default used when no response is cached, so a first run with nothing stored counts as not
     * licensed and triggers a check.
     */
    private static final String notLicensedResponse = com.android.vending.licensing.r.NOT_LICENSED.toString();
    /**
     * The key is TAG plus a suffix, giving LicensedActivity.LastLicenseResponse, and the other
     * keys below are built the same way.
     */
    private static final String lastLicenseResponseKey = new StringBuilder(String.valueOf(LicensedActivity.TAG)).append(".LastLicenseResponse").toString();
    // Placeholder salt; replace with the app's own random bytes.
    private static final byte[] SALT = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    private static final String licensePreferencesName = new StringBuilder(String.valueOf(LicensedActivity.TAG)).append(".LicensePreferencesCache").toString();
    private static final String fullScreenModeKey = LicensedActivity.TAG + ".FullScreenMode";
    private static final String programRunsKey = LicensedActivity.TAG + ".NumberOfProgramRuns";
    static final String ratedKey = LicensedActivity.TAG + ".HasAppAlreadyBeenRated";
    private static final String fullScreenDialogShownKey = LicensedActivity.TAG + ".HasFullscreenModeDialogBeenShown";
    public static final String layoutTypeKey = LicensedActivity.TAG + ".LayoutType";
    public static final String voiceOutputKey = LicensedActivity.TAG + ".UseVoiceOutput";
    private static boolean showFullScreenDialog = false;
    /**
     * Read once at class load and again in each onCreate, so every new activity sees the stored
     * flag.
     */
    private static boolean fullScreenDialogShown = Preferences.getBoolean(fullScreenDialogShownKey, false);
    /**
     * The default of 1 only covers the time before onCreate replaces it with the result of
     * incrementProgramRuns.
     */
    private static int programRuns = Preferences.getInt(programRunsKey, 1);
    /**
     * Both reminder values are defaults that RemoteSettings overwrites in onCreate. With 10 and
     * 50, the reminder falls on runs 50, 60, 70 and so on.
     */
    private static int ratingReminderInterval = 10;
    private static int firstRatingReminderRun = 50;
    /**
     * Created once per process in checkLicense and shared by every instance, so it keeps the
     * androidId of the first instance that ran the check.
     */
    private static a_2 obfuscator = null;
    private static com.android.vending.licensing.s licenseStore = null;
    private static int instanceCount = -1;//start with -1 so first instance will get 0
    private boolean fullScreenMode = false;
    /**
     * The initializer runs once per construction, so the first instance gets 0 and the second gets
     * 1. Only instance 0 counts runs and may kill the process.
     */
    protected int instanceNumber = ++instanceCount;
    private String androidId = null;
    private boolean voiceOutputEnabled = false;
    private boolean sensorsEnabled = false;
    private int rotationDegrees = 0;
    private SensorManager sensorManager = null;
    private Rotation orientation = Rotation.NORMAL;
    protected VoiceOutput voiceOutput = null;
    protected AssetManager assets = null;
    /**
     * Unlike the store, this checker belongs to one instance. It is created lazily in checkLicense
     * and gets a() called on it in onDestroy.
     */
    private com.android.vending.licensing.h licenseChecker = null;
    protected AbstractAdLayout contentView = null;
    private Intent launchIntent = null;
    protected String layoutClassName = null;

    /**
     * Only writes the preference. The window changes on the next onResume, which reads the value
     * back through isFullScreenMode.
     */
    public static synchronized void saveFullScreenMode(boolean fullScreen) {
        Preferences.setBoolean(fullScreenModeKey, fullScreen);
    }

    /**
     * Reads the stored count with -1 as the default and stores one more, so the very first run
     * yields 0 and a stored 49 yields 50. Once a second instance has been created, instanceCount
     * is no longer 0, so the method writes nothing and returns 0. The Preferences monitor keeps
     * the read and the write together against other code that locks that class.
     */
    public static synchronized int incrementProgramRuns() {
        int i = 0;
        if (instanceCount == 0) {
            synchronized (Preferences.class) {
                i = Preferences.getInt(programRunsKey, -1) + 1;
                Preferences.setInt(programRunsKey, i);
            }
        }
        return i;
    }

    public static synchronized boolean isFullScreenMode() {
        return Preferences.getBoolean(fullScreenModeKey, false);
    }

    /**
     * Looks up the sensor service only when sensorsEnabled is set. A failure is logged and leaves
     * sensorManager null.
     */
    private synchronized void initializeSensors() {
        if (sensorsEnabled) {
            try {
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            } catch (Throwable e) {
                Log.e(TAG + ".initializeSensors", e.getMessage(), e);
            }
        }
    }

    @Override
    public synchronized void a() {
        synchronized (lock) {
            if (licenseStore != null) {
                licenseStore.a(lastLicenseResponseKey, com.android.vending.licensing.r.LICENSED.toString());
                licenseStore.a();
            }
        }
    }

    /**
     * The dialog is not cancelable, so it closes only through one of its three buttons. Buy opens
     * the app URL and finishes, install free opens the details URL and finishes, and exit just
     * finishes. Any error while building the dialog is logged and no dialog appears.
     */
    protected synchronized void showLicenseDialog(Context context) {
        try {
            ScaledButton[] scaledButtonArr = new ScaledButton[]{new ScaledButton(this), new ScaledButton(this), new ScaledButton(this)};
            ButtonDialog buttonDialog = new ButtonDialog(this, new StringBuilder(String.valueOf(GermanTranslations.translate2("App not licensed"))).append("!").toString(), GermanTranslations.translate2("AppNotLicensedText"), scaledButtonArr);
            scaledButtonArr[0].setText(GermanTranslations.translate2("Buy this app"));
            scaledButtonArr[0].setTextColor(-16751104);
            scaledButtonArr[0].setOnClickListener(new BuyListener(this, context));
            scaledButtonArr[1].setText(GermanTranslations.translate2("Install FREE edition"));
            scaledButtonArr[1].setTextColor(-16777080);
            scaledButtonArr[1].setOnClickListener(new InstallFreeListener(this, context));
            scaledButtonArr[2].setText(GermanTranslations.translate2("Exit"));
            scaledButtonArr[2].setTextColor(-5636096);
            scaledButtonArr[2].setOnClickListener(new ExitListener(this));
            buttonDialog.setCancelable(false);
            buttonDialog.show();
        } catch (Throwable th) {
            Log.e(new StringBuilder(String.valueOf(TAG)).append(".showLicenseDialog").toString(), th.getMessage(), th);
        }
    }

    @Override
    public synchronized void a(com.android.vending.licensing.m errorCode) {
        if (!isFinishing()) {
            showLicenseErrorDialog(errorCode.toString());
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorsEnabled) {
            switch (sensorEvent.sensor.getType()) {
                case Sensor.TYPE_ORIENTATION:
                    float pitch = sensorEvent.values[1];
                    float roll = sensorEvent.values[2];
                    // Folds a pitch beyond ±90 back into range and flips its sign. For example,
                    // 150 becomes -30 and then 30, and -120 becomes 60 and then -60.
                    if (Math.abs(pitch) > 90.0f) {
                        pitch = pitch > 90.0f ? pitch - 180.0f : pitch < -90.0f ? pitch + 180.0f : pitch;
                        pitch *= -1.0f;
                    }
                    Rotation rotation = orientation;
                    // Each branch is skipped when the rotation is already in that state. Pitch -30
                    // with roll 5 selects NORMAL, roll 20 with pitch 5 selects TO_90, roll -20
                    // with pitch 5 selects TO_270, and pitch 25 with roll 3 selects TO_180. Tilts
                    // within 10 degrees keep the current rotation.
                    if (rotation != Rotation.NORMAL && pitch < -10.0f && pitch < (-Math.abs(roll))) {
                        updateRotation(Rotation.NORMAL);
                        return;
                    }
                    if (rotation != Rotation.TO_90 && roll > 10.0f && roll > Math.abs(pitch)) {
                        updateRotation(Rotation.TO_90);
                        return;
                    } else if (rotation != Rotation.TO_270 && roll < -10.0f && roll < (-Math.abs(pitch))) {
                        updateRotation(Rotation.TO_270);
                        return;
                    } else if (rotation != Rotation.TO_180 && pitch > 10.0f && pitch > Math.abs(roll)) {
                        updateRotation(Rotation.TO_180);
                        return;
                    }
                default:
            }
        }
    }

    /**
     * Ignored unless sensors are enabled and the rotation actually changes. NORMAL and any other
     * value map to 0 degrees.
     */
    protected synchronized void updateRotation(Rotation rotation) {
        if (sensorsEnabled && rotation != orientation) {
            orientation = rotation;
            switch (orientation) {
                case TO_90:
                    rotationDegrees = 90;
                    break;
                case TO_180:
                    rotationDegrees = 180;
                    break;
                case TO_270:
                    rotationDegrees = 270;
                    break;
                default:
                    rotationDegrees = 0;
                    break;
            }
        }
    }

    @Override
    public synchronized void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The dialog is cancelable, and its OK button is handled by FinishClickListener. A failure to
     * build it is only logged.
     */
    protected synchronized void showLicenseErrorDialog(String str) {
        try {
            new AlertDialog.Builder(this)
                    .setTitle(GermanTranslations.translate2("License checking error"))
                    .setMessage(str)
                    .setCancelable(true)
                    .setPositiveButton(GermanTranslations.translate2("OK"), new FinishClickListener(this))
                    .create().show();
        } catch (Throwable th) {
            Log.e(new StringBuilder(String.valueOf(TAG)).append(".showLicenseErrorDialog").toString(), th.getMessage(), th);
        }
    }

    @Override
    protected synchronized void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (voiceOutput != null) {
                voiceOutput.onActivityResult(requestCode, resultCode, intent);
            }
        } catch (Throwable th) {
            Log.e(TAG + ".onActivityResult", th.getMessage(), th);
        }
    }

    @Override
    public synchronized void b() {
        synchronized (lock) {
            if (licenseStore != null) {
                licenseStore.a(lastLicenseResponseKey, com.android.vending.licensing.r.NOT_LICENSED.toString());
                licenseStore.a();
            }
        }
        if (!isFinishing()) {
            showLicenseDialog(this);
        }
    }

    @Override
    public synchronized void onBackPressed() {
        if (contentView == null || contentView.isLayoutReady()) {
            super.onBackPressed();
        }
    }

    /**
     * The PROGRAM_RUNS token in the translated text is replaced with the current run count, for
     * example 60. Rate-now stores the rated flag and opens the app URL, while maybe-later only
     * dismisses the dialog.
     */
    protected synchronized void showUserRatingReminderDialog(Context context) {
        try {
            ScaledButton[] scaledButtonArr = new ScaledButton[]{new ScaledButton(this), new ScaledButton(this), new ScaledButton(this)};
            ButtonDialog buttonDialog = new ButtonDialog(
                    this,
                    GermanTranslations.translate2("Thank you for using this app") + "!",
                    GermanTranslations.translate2("PleaseRateThisAppText").replace("PROGRAM_RUNS", "" + LicensedActivity.programRuns),
                    scaledButtonArr);
            scaledButtonArr[0].setText(GermanTranslations.translate2("Yes, I rate it now"));
            scaledButtonArr[0].setTextColor(-16751104);
            scaledButtonArr[0].setOnClickListener(new RateNowListener(this, context, buttonDialog));
            scaledButtonArr[1].setText(GermanTranslations.translate2("Maybe later"));
            scaledButtonArr[1].setTextColor(-16777080);
            scaledButtonArr[1].setOnClickListener(new MaybeLaterListener(this, buttonDialog));
            scaledButtonArr[2].setText(GermanTranslations.translate2("No, I have already rated it"));
            scaledButtonArr[2].setTextColor(-7864320);
            scaledButtonArr[2].setOnClickListener(new AlreadyRatedListener(this, buttonDialog));
            buttonDialog.setCancelable(true);
            buttonDialog.show();
        } catch (Throwable th) {
            Log.e(TAG + ".showUserRatingReminderDialog", th.getMessage(), th);
        }
    }

    public synchronized void setFullScreenMode(boolean fullScreen) {
        // Compares with the instance field, which starts false, so a first call with false leaves
        // the window flags untouched.
        if (fullScreen != fullScreenMode) {
            fullScreenMode = fullScreen;
            try {
                Window window = getWindow();
                if (window != null) {
                    // FLAG_FULLSCREEN is also the mask, so only that flag is set or cleared.
                    window.setFlags(fullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    Log.e(TAG + ".setFullScreenMode(" + fullScreen + ")", "# Full screen mode set to " + fullScreen);
                }
            } catch (Throwable th) {
                Log.e(TAG + ".setFullScreenMode", th.getMessage(), th);
            }
        }
    }

    public synchronized VoiceOutput getVoiceOutput() {
        return voiceOutput;
    }

    /**
     * Both helpers do nothing until onCreate has built contentView.
     */
    protected final synchronized void refreshContentView() {
        if (contentView != null) {
            contentView.relayout();
        }
    }

    protected final synchronized void resumeContentView() {
        if (contentView != null) {
            contentView.applyPreferences();
        }
    }

    @Override
    public synchronized void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshContentView();
    }

    protected synchronized void checkLicense() {
        if (AppInfo.getEdition() == Edition.PRO) {
            try {
                synchronized (lock) {
                    if (obfuscator == null) {
                        // Needs androidId, which onCreate sets before it calls checkLicense.
                        obfuscator = new a_2(SALT, getPackageName(), androidId);
                    }
                    if (licenseStore == null) {
                        // Mode 0 is Context.MODE_PRIVATE.
                        SharedPreferences sharedPreferences = getSharedPreferences(licensePreferencesName, 0);
                        licenseStore = new com.android.vending.licensing.s(sharedPreferences, obfuscator);
                    }
                    if (!licenseStore.b(lastLicenseResponseKey, notLicensedResponse).equals(com.android.vending.licensing.r.LICENSED.toString())) {
                        if (AndroidUtils.hasInternetConnection2(this)) {
                            if (licenseChecker == null) {
                                com.android.vending.licensing.u callback = new com.android.vending.licensing.u(this, obfuscator);
                                licenseChecker = new com.android.vending.licensing.h(this, callback, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
                            }
                            licenseChecker.a(this);
                        } else {
                            showLicenseDialog(this);
                        }
                    }
                }
            } catch (Throwable th) {
                Log.e(new StringBuilder(String.valueOf(TAG)).append(".checkLicense").toString(), th.getMessage(), th);
            }
        }
    }

    public synchronized void prepareNavigation() {
        // Stops any speech in progress, and does nothing when there is no voice output.
        if (voiceOutput != null) {
            voiceOutput.stopSpeaking();
        }
    }

    /**
     * OK dismisses the alert and Upgrade opens the pro details URL. onCreate shows this for
     * non-PRO editions on every fifth run when there is no connection.
     */
    protected synchronized void showInternetAccessAlertDialog() {
        try {
            MessageDialog messageDialog = new MessageDialog(this, GermanTranslations.translate2("No Internet Access"), GermanTranslations.translate2("NoInternetAccessText"));
            messageDialog.setButton(AlertDialog.BUTTON_POSITIVE, GermanTranslations.translate2("OK"), new DismissListener(this));
            messageDialog.setButton(AlertDialog.BUTTON_NEGATIVE, GermanTranslations.translate2("Upgrade"), new UpgradeListener(this, this));
            messageDialog.show();
        } catch (Throwable th) {
            Log.e(TAG + ".showInternetAccessAlertDialog", th.getMessage(), th);
        }
    }

    @Override
    protected synchronized void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            synchronized (lock) {
                AppInfo.initialize(this);
                launchIntent = getIntent();
                // It must be requested before setContentView further down.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The extra falls back to the current value, which is false on a new instance.
                voiceOutputEnabled = AndroidUtils.getBooleanExtra(launchIntent, voiceOutputKey, voiceOutputEnabled);
                if (androidId == null) {
                    androidId = Settings.Secure.getString(getContentResolver(), "android_id");
                }
                // These remote values replace the static defaults on every create.
                ratingReminderInterval = RemoteSettings.getInt("user_rating_reminder_interval", 10);
                firstRatingReminderRun = RemoteSettings.getInt("program_run_of_first_user_rating_reminder", 50);
                fullScreenDialogShown = Preferences.getBoolean(fullScreenDialogShownKey, false);
                // The flag is saved before the dialog shows, so the full-screen question appears
                // at most once, even if the user never answers it.
                if (showFullScreenDialog && !fullScreenDialogShown) {
                    Preferences.setBoolean(fullScreenDialogShownKey, true);
                    fullScreenDialogShown = true;
                    showFullScreenModeDialog();
                }
                if (voiceOutputEnabled) {
                    voiceOutput = new VoiceOutput(this);
                }
                initializeSensors();
                setTitle(AppInfo.getAppLabel());
                assets = getAssets();
                checkLicense();
                // Run counting and reminders happen only while this is the sole instance created
                // in the process, so activities opened later do not count as runs.
                if (instanceCount == 0) {
                    programRuns = incrementProgramRuns();
                    // With the defaults, run 50 gives (50-50)%10 = 0 and shows the reminder, run
                    // 55 does not, and run 60 does. It never shows before run 50 or after the
                    // rated flag is set.
                    if (programRuns >= firstRatingReminderRun && (programRuns - firstRatingReminderRun) % ratingReminderInterval == 0 && !Preferences.getBoolean(ratedKey, false)) {
                        showUserRatingReminderDialog(this);
                    }
                    // Non-PRO editions holding both permissions warn about a missing connection on
                    // runs divisible by 5, such as 15 or 20.
                    if (AppInfo.getEdition() != Edition.PRO && AppInfo.hasInternetPermission() && AppInfo.hasNetworkStatePermission() && programRuns % 5 == 0 && !AndroidUtils.hasInternetConnection2(this)) {
                        showInternetAccessAlertDialog();
                    }
                }
                // A missing or empty extra falls back to the browser layout class.
                layoutClassName = AndroidUtils.getStringExtra(launchIntent, layoutTypeKey, null);
                if (layoutClassName == null || layoutClassName.length() < 1) {
                    layoutClassName = "prisatix.android.browser.BrowserLayout";
                }
                if (contentView == null && layoutClassName != null) {
                    try {
                        // Loads the class without initializing it. asSubclass fails for any class
                        // that is not an AbstractAdLayout subclass, and the class needs a public
                        // constructor taking this activity and the saved-state bundle.
                        Class<? extends AbstractAdLayout> layoutClass = Class.forName(layoutClassName, false, getClassLoader()).asSubclass(AbstractAdLayout.class);
                        contentView = layoutClass.getConstructor(LicensedActivity.class, Bundle.class).newInstance(this, bundle);
                        setContentView(contentView);
                    } catch (Throwable th) {
                        Log.e(TAG + ".onCreate", "# Error while creating content view of type '" + layoutClassName + "'.");
                        throw th;
                    }
                }
            }
        } catch (Throwable th) {
            Log.e(TAG + ".onCreate", th.getMessage(), th);
        }
    }

    @Override
    protected synchronized void onDestroy() {
        try {
            if (voiceOutput != null) {
                voiceOutput.shutdown();
            }
            if (licenseChecker != null) {
                licenseChecker.a();
            }
        } catch (Throwable th) {
            Log.e(TAG + ".onDestroy", th.getMessage(), th);
        }
        super.onDestroy();
        // When the first instance is finishing, the whole process is killed. This also resets
        // static state such as instanceCount and the shared license objects before the next
        // launch.
        if (instanceNumber == 0 && isFinishing()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected synchronized void onPause() {
        super.onPause();
        if (sensorsEnabled) {
            sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
        }
        if (voiceOutput != null) {
            voiceOutput.stopSpeaking();
        }
    }

    @Override
    public final synchronized boolean onPrepareOptionsMenu(Menu menu) {
        // A null menu returns false, so no menu is shown. Otherwise super runs under the menu's
        // monitor, the content view is notified, and true lets the menu show.
        if (menu == null) {
            return false;
        }
        synchronized (menu) {
            super.onPrepareOptionsMenu(menu);
        }
        if (contentView == null) {
            return true;
        }
        contentView.onMenuClick();
        return true;
    }

    /**
     * Two buttons sit in a horizontal row. Each one only stores the preference and dismisses the
     * dialog, so the choice takes effect on the next onResume.
     */
    protected synchronized void showFullScreenModeDialog() {
        try {
            ScaledButton yes = new ScaledButton(this);
            ScaledButton no = new ScaledButton(this);
            ButtonDialog buttonDialog = new ButtonDialog(
                    this,
                    GermanTranslations.translate2("FullScreenModeDialogTitle"),
                    GermanTranslations.translate2("FullScreenModeDialogText"),
                    new ScaledButton[]{yes, no},
                    LinearLayout.HORIZONTAL);
            yes.setText(GermanTranslations.translate2("Yes"));
            yes.setTextColor(-16751104);
            yes.setOnClickListener(new EnableFullScreenListener(this, buttonDialog));
            no.setText(GermanTranslations.translate2("No"));
            no.setTextColor(-7864320);
            no.setOnClickListener(new DisableFullScreenListener(this, buttonDialog));
            buttonDialog.show();
        } catch (Throwable th) {
            Log.e(TAG + ".showFullScreenModeDialog", th.getMessage(), th);
        }
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        resumeContentView();
        refreshContentView();
        setFullScreenMode(isFullScreenMode());
        if (sensorsEnabled) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
}
