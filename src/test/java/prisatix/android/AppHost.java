/*
 * Test harness for Robolectric that launches BrowserActivity screens, follows the intents they
 * start, and blocks until their work is done. reset swaps AsyncTask's executor for a counting
 * single-thread one and puts the app's statics back by reflection. settle then runs the main
 * looper until that count is zero and the looper is idle. launch, start and startNext settle after
 * each start, so tests always see finished screens. shown, button and texts search only visible
 * views, and installMarket and runAs prepare the package manager.
 */
package prisatix.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import prisatix.android.browser.BrowserActivity;

/**
 * Starts the app's screens as Android does and waits for their background tasks; resets the static
 * state that lives across tests in one JVM.
 */
public final class AppHost {

    /** Background tasks handed to AsyncTask and not yet done. */
    private static final AtomicInteger pending = new AtomicInteger();

    /** AsyncTask's serial worker thread, counting what it has still to do. */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private AppHost() {
    }

    /** The statics the app keeps for the life of its process, back to a fresh start. */
    public static void reset() throws Exception {
        // Every task raises pending before it is queued and lowers it when done. The single thread
        // runs tasks in the order execute was called.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable task) {
                pending.incrementAndGet();
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            // Lowered in finally, so a task that throws cannot leave pending above
                            // zero and make settle fail after its 2000 rounds.
                            pending.decrementAndGet();
                        }
                    }
                });
            }
        });
        // The fields are private, so they are set by reflection. Each name must match a declared
        // field exactly, or getDeclaredField throws NoSuchFieldException and the test fails during
        // setUp.
        setStatic(Preferences.class, "preferences", null);
        setStatic(Preferences.class, "editor", null);
        Constructor<AppInfo> fresh = AppInfo.class.getDeclaredConstructor();
        // setAccessible allows calling AppInfo's declared no-argument constructor even when it is
        // not public.
        fresh.setAccessible(true);
        setStatic(AppInfo.class, "instance", fresh.newInstance());
        setStatic(LicensedActivity.class, "instanceCount", -1);
        setStatic(LicensedActivity.class, "licenseStore", null);
        setStatic(AbstractAdLayout.class, "publisherId", null);
        setStatic(AbstractAdLayout.class, "adsLayout", null);
        setStatic(AbstractAdLayout.class, "adView", null);
        setStatic(AbstractAdLayout.class, "adsLayoutHost", null);
        setStatic(AbstractAdLayout.class, "adLoadRetries", 0);
        setStatic(VoiceOutput.class, "enabled", true);
        setStatic(VoiceOutput.class, "initialized", false);
        setStatic(VoiceOutput.class, "wakeLockCount", 0);
        setStatic(VoiceOutput.class, "localeSupport", new java.util.HashMap());
        HtmlTextView.setParagraphHandling(ParagraphHandling.NONE);
        HtmlTextView.setParagraphNumberingOptions(false, true, false, false, false, false);
        HtmlTextView.setPrefixOptions(false, false, false, "");
    }

    /** A fresh start of the process, the same test going on. */
    public static void restart() {
        try {
            reset();
        } catch (Exception e) {
            // The checked exception from reset is wrapped, so tests can call restart without
            // declaring throws.
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target sets the static field. Field.set unboxes values such as 0 and true for int
        // and boolean fields.
        field.set(null, value);
    }

    /** Voice output switched on again, as a new process has it. */
    public static void enableVoiceOutput() {
        try {
            setStatic(VoiceOutput.class, "enabled", true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The host's part: the market app is installed. */
    public static void installMarket() {
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search")), market);
    }

    /** The app under this package name, known to the package manager, as AppInfo reads it. */
    public static void runAs(final String packageName) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app.getApplicationInfo();
        shadowOf(app.getPackageManager()).installPackage(info);
        // The package is registered with the package manager, and AppInfo is given a wrapper that
        // reports packageName as the app's own name.
        AppInfo.initialize(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        });
    }

    /** The launcher's intent. */
    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    public static ActivityController<BrowserActivity> launch(Intent intent) {
        // Robolectric's setup runs the activity through create, start, resume and visible; settle
        // then waits for the tasks those steps started.
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        settle();
        return controller;
    }

    public static BrowserActivity start(Intent intent) {
        return launch(intent).get();
    }

    /** Starts the screen that the given activity asked Android to start last. */
    public static BrowserActivity startNext(BrowserActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Throws when the activity recorded no start request.
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return start(next);
    }

    /** Runs the main looper until no background task is running or queued and nothing is due. */
    public static void settle() {
        // Allows up to 2000 rounds of idle plus a 5 ms sleep, over 10 seconds, before failing.
        for (int round = 0; round < 2000; ++round) {
            shadowOf(Looper.getMainLooper()).idle();
            // Both checks are needed, because a task that has just finished may still have a
            // result posted to the main looper; the next round then runs it.
            if (pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller, and settling stops early without
                // raising the AssertionError.
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("background tasks did not finish");
    }

    /** All shown views of the given type below root, in drawing order. */
    public static <T extends View> List<T> shown(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A view that is not VISIBLE cuts off its whole subtree, so children of hidden parents are
        // never reported.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            // The parent is added before its children, so matches come in depth-first order.
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); ++i) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** The shown button with this text. */
    public static TextView button(View root, String text) {
        for (TextView view : shown(root, android.widget.Button.class)) {
            // Both texts are trimmed, and the first matching visible Button wins.
            if (view.getText().toString().trim().equals(text.trim())) {
                return view;
            }
        }
        throw new AssertionError("no button '" + text + "'");
    }

    /** The texts of all shown text views (buttons included). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        // Button and other TextView subclasses match too, so button labels appear in the list in
        // tree order.
        for (TextView view : shown(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }
}
