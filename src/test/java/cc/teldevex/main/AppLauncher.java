package cc.teldevex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2dx.lib.common.filter.AppFeedBack;
import org.cocos2dx.lib.common.filter.AppPrivacyPolicy;
import org.cocos2dx.lib.common.filter.AppUpdate;
import org.cocos2dx.lib.common.filter.CommonDataBase;
import org.cocos2dx.lib.common.filter.CommonMgr;
import org.cocos2dx.lib.filter.AdConfig;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.commonfilter.R;
import org.cocos2dx.lib.filter.FilterMgr;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric as a phone would and prints what the screen shows. Run it with
 * mvn test -Dtest=AppLauncher. Its helpers serve the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws IOException {
        ActivityController<SplashActivity> splash = launch();
        System.out.println("=== screen ===\n" + screenText(splash.get()) + "=== end of screen ===");
    }

    /** Installs the app signed (with a certificate that is not the maker's) and opens its launcher. */
    public static ActivityController<SplashActivity> launch() throws IOException {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Set before the launcher activity is built, so the app's signature check reads this
        // certificate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).signatures = new Signature[] {new Signature(certificate())};
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // setup does not deliver window focus; this sends it as a device would.
        splash.windowFocusChanged(true);
        // Runs what startup posted to the main looper without moving the clock forward.
        idle(0);
        return splash;
    }

    /** Launches the app, agrees to the privacy tips, and opens the game when the splash ad ends. */
    public static ActivityController<AppActivity> openGame() throws IOException {
        ActivityController<SplashActivity> splash = launch();
        splash.get().findViewById(R.id.agree_btn).performClick();
        // 3100 ms lets the splash run out after agreeing. SplashTest sees the switch after 100 ms
        // plus 3000 ms.
        idle(3100);
        // The game is built from the splash's own intent, so any extras it set carry over.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
        idle(0);
        return game;
    }

    /** Waits in real time, as FilterMgr's delayed switch does, for the activity to start the next. */
    public static Intent awaitNextStarted(Activity activity) throws InterruptedException {
        // Polls 50 times every 100 ms, about five seconds, and returns null if nothing started.
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Sleeps in real time because the delayed switch waits on the wall clock, which idle
            // does not advance.
            Thread.sleep(100);
        }
        return null;
    }

    private static byte[] certificate() throws IOException {
        // The resource must be on the test classpath; if it is absent, in is null and read throws.
        try (InputStream in = AppLauncher.class.getResourceAsStream("/signing-cert.der")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream. With a non-empty buffer it never returns
            // 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Drops the singletons that outlive a test in this JVM while the app's files do not, as a new
     * process of the app would start without them.
     */
    public static void newProcess() throws ReflectiveOperationException {
        // Each listed class needs a static field named instance, or getDeclaredField throws.
        for (Class<?> c : new Class<?>[] {CommonMgr.class, FilterMgr.class, CommonDataBase.class, AdConfig.class,
                AdRegistry.class, AppUpdate.class, AppFeedBack.class}) {
            setStatic(c, "instance", null);
        }
        // Without this, the privacy overlay's static views would still point at the previous
        // test's activity.
        for (String view : new String[] {"termLayout", "homeBtn", "userText", "policyText", "feedbackText"}) {
            setStatic(AppPrivacyPolicy.class, view, null);
        }
        // Reset so a quit or a pending activity switch from an earlier test does not carry over.
        setStatic(CommonMgr.class, "isExit", false);
        setStatic(FilterMgr.class, "changingActivity", false);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        Field field = c.getDeclaredField(name);
        // Lets private statics such as AdConfig.instance be written.
        field.setAccessible(true);
        // The target is null because the field is static.
        field.set(null, value);
    }

    /** What the action prints, as the stand-ins report to the console. */
    public static String printed(Action action) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush puts every println into the buffer before toString reads it.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            action.run();
        } finally {
            // Restored even when the action throws, so later output goes to the real console.
            System.setOut(console);
        }
        return out.toString("UTF-8");
    }

    public interface Action {
        void run() throws Exception;
    }

    /** Lets the main looper run what is due within the next millis. */
    public static void idle(long millis) {
        // Moves the looper clock by millis and runs what falls due; 0 runs only what is already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of the activity's shown views, then those of the dialog on top, a line each. */
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        // Only the latest dialog is listed; older ones still showing are left out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("--- dialog ---\n");
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Skips a hidden view with all its children, so a GONE parent hides its children's texts
        // too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
