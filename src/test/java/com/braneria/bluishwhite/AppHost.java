/*
 * A JUnit rule that, before each test, starts a local HTTPS server as a separate Java process on a
 * free port, waits for it to print READY, resets the app's static fields, writes the config file
 * the app reads for its server address, and binds the BLE service. After each test it ends the
 * resumed activities and kills the process. Static helpers drive the app from tests: waitUntil
 * polls a condition while idling the main looper, nextActivity, loginAs and logIn run the login
 * flow, and pull, texts and spinning play or inspect views. All state is static, so only one
 * server runs at a time.
 */
package com.braneria.bluishwhite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.ble.ble.BleService;
import com.braneria.bluishwhite.ui.Session;
import com.braneria.bluishwhite.util.BarrageQueue;
import com.braneria.bluishwhite.util.StorageUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host the app runs in under Robolectric: the replacement server (stubs/server) as its own process, the
 * setting file that points the app at it, and the BLE service bound as the phone binds it.
 */
public final class AppHost extends ExternalResource {

    /** The replacement server's port. */
    public static int port;

    /**
     * The running server, or null once stopped; start and stopServer keep at most one alive.
     */
    private static Process process;

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    /** A fresh server with the seed data; writes configemp.txt as a user would put it on the phone. */
    public static void start() throws Exception {
        // Kills any server left from an earlier start, so the seed data always starts fresh.
        stopServer();
        // the server turns the seed's "@N" into dates when it starts and a test checks them later: near midnight,
        // wait for the new day, so that the server and the test see the same day
        while (LocalTime.now().isAfter(LocalTime.of(23, 59, 30))) {
            Thread.sleep(200);
        }
        // Binding port 0 gets a free port from the system; the socket is closed again so the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The gson.jar system property must name the Gson jar, which the server needs on its
        // classpath.
        String gson = System.getProperty("gson.jar");
        String java = System.getProperty("java.home") + "/bin/java";
        // The arguments are the port, the PKCS#12 keystore and its password, and the seed file.
        process = new ProcessBuilder(java, "-cp", "target/classes" + File.pathSeparator + gson, "server.ReplacementServer",
                String.valueOf(port), "target/server.p12", "changeit", "stubs/server/seed.json")
                .redirectErrorStream(true).start();
        // stderr is merged into stdout, so every line of server output comes through this one
        // reader.
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        // Lines before READY are echoed. If the process ends first, readLine returns null and
        // start throws below.
        while ((line = out.readLine()) != null && !line.startsWith("READY")) {
            System.out.println("server: " + line);
        }
        if (line == null) {
            throw new IOException("replacement server did not start");
        }
        // Kills the server if the JVM exits without after() running.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Robolectric keeps one class loader for many tests: the app's static state starts as in a new process.
        Session.token = "";
        MainActivity.mLocClient = null;
        MainActivity.bleService = null;
        MainActivity.lastLoginMillis = 0;
        PhotoCommitActivity.maxLongSide = 600;
        PhotoCommitActivity.maxFileSize = 76800;
        // Drains lines left in the shared barrage queue by an earlier test.
        while (BarrageQueue.pollItem() != null) {
        }
        // Marks external storage as mounted before the config folder is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File config = new File(StorageUtils.CONFIG_DIR);
        config.mkdirs();
        // Removes earlier config files so only the one written below is present.
        for (File file : config.listFiles()) {
            file.delete();
        }
        try (FileWriter writer = new FileWriter(new File(config, "configemp.txt"))) {
            // Written as JSON naming the local server as host, with the port chosen above.
            writer.write("{\"host\":\"localhost:" + port + "/\",\"constantName\":\"emp_v4.2/\"}");
        }
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric doesn't start services on bind, so the binder from a service set up here is
        // handed out whenever the app binds BleService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                Robolectric.setupService(BleService.class).onBind(null));
    }

    /** Runs the main looper until the condition holds or the time is up; answers the condition. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // Uses wall-clock time because the server answers on real threads while Robolectric's
        // looper runs in paused time.
        long end = System.currentTimeMillis() + millis;
        // Idles once before the first check, so work already posted counts even with 0 ms.
        shadowOf(Looper.getMainLooper()).idle();
        boolean done;
        // Checks every 50 ms, and done keeps the last result, so a condition met at the deadline
        // still returns true. For example, 200 ms allows about four sleeps.
        while (!(done = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done;
    }

    /** The next screen the activity started, waiting for it up to the given time; null if none. */
    public static Intent nextActivity(Activity activity, long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Stops at the first recorded start and removes it from Robolectric's list.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /**
     * From the app's start: the main screen brings up the login screen, the staff member signs in there, and
     * the login screen's result goes back to the main screen.
     */
    public static MainActivity loginAs(String tel, String password) throws Exception {
        MainActivity main = mainScreen();
        // The main screen starts the login screen at start-up, and the result must answer that
        // same intent.
        Intent loginIntent = nextActivity(main, 2000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        signIn(login, tel, password);
        // Allows ten seconds for the server's login answer; on failure, the latest toast shows
        // why.
        if (!waitUntil(login::isFinishing, 10000)) {
            throw new AssertionError("login did not finish: " + ShadowToast.getTextOfLatestToast());
        }
        // Robolectric doesn't deliver results between activities, so the login screen's result
        // code and data are passed to the main screen by hand.
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Gives the main screen half a second of looper time to act on the result.
        waitUntil(() -> false, 500);
        return main;
    }

    /** The main screen as the app's start brings it up. */
    public static MainActivity mainScreen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the phone and password into the login screen and taps its login button. */
    public static void signIn(LoginActivity login, String tel, String password) {
        ((EditText) login.findViewById(R.id.login_tel_edit)).setText(tel);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_login_btn).performClick();
    }

    /** The login screen the main screen brings up: sign in, hand the result back, and the screen goes away. */
    public static void logIn(MainActivity main, String tel) throws Exception {
        Intent loginIntent = nextActivity(main, 2000);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
        signIn(login.get(), tel, "123456");
        assertTrue(waitUntil(login.get()::isFinishing, 10000));
        shadowOf(main).receiveResult(loginIntent, shadowOf(login.get()).getResultCode(),
                shadowOf(login.get()).getResultIntent());
        // Unlike loginAs, this ends the login screen, so it doesn't stay behind as a resumed
        // screen.
        login.pause().stop().destroy();
    }

    /** The text the screen's text view shows. */
    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the view isn't a TextView, and NullPointerException if the
        // id isn't on the screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a person sees in the view, top to bottom. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not visible hides its children too, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped; buttons are included, since Button extends TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in their order in the group, which is top to bottom only for
            // vertical layouts.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the dialog's positive button; the dialog hands the tap on through the main looper, which runs it. */
    public static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulls the pull-to-refresh layout's content down (dy > 0) or up (dy < 0) by dy pixels and lets go. */
    public static void pull(View layout, float dy) {
        // The finger starts at y 50 for a pull down, and at 50 - dy for a pull up so it ends at
        // 50. For example, dy -400 starts at 450 and ends at 50.
        float y = dy > 0 ? 50 : 50 - dy;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Ten moves of dy/10 each, 10 ms apart, so the gesture reads as a drag rather than a tap;
        // with dy 400 each step is 40 px.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + i * dy / 10, 0));
        }
        // The finger lifts at y + dy, 200 ms after it went down.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** Whether the pull-to-refresh layout shows its spinner. */
    public static boolean spinning(View layout) {
        // Only direct children are searched, and the layout must be a ViewGroup.
        ViewGroup group = (ViewGroup) layout;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ProgressBar && group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** Ends the screens a test left running (their barrage watchers share the app's queue), then the server. */
    public static void stop() {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Only screens in RESUMED are ended; paused or stopped ones are left as they are.
        for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            system.callActivityOnPause(screen);
            system.callActivityOnStop(screen);
            system.callActivityOnDestroy(screen);
        }
        stopServer();
    }

    /** Stops the server alone, as when it can't be reached. */
    public static void stopServer() {
        // Does nothing when no server runs, so both start and after() may call it.
        if (process != null) {
            process.destroy();
            process.onExit().join(); // gone before the next request: no kept-alive connection still reaches it
            process = null;
        }
    }
}
