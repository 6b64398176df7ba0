package com.solraDor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravotix.android.logging.HostLogDir;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.module.welcome.WelActivity;
import com.solraDor.utils.http.HttpClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.server.StandInServer;

/**
 * Runs the app as its host would: the stand-in server on this machine, the manifest's launcher, the
 * activities that the app starts and the services that it binds (created by the bind, as on a phone).
 * Each test ends its own work: the app's HTTP calls and background threads, its activities, services
 * and push sockets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // a bind creates the service, and the last unbind ends it, as on a phone
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /**
     * Subclasses may replace it, as when a test stops the server and starts another; stopHost
     * reads it for the socket count.
     */
    protected StandInServer server;

    /** An error reply for StandInServer.replyNext: its message without the "result" object. */
    protected static final JsonObject ERROR_REPLY = JsonParser.parseString("{\"errMsg\":\"系统繁忙\"}").getAsJsonObject();

    /** A server error (HTTP 500) for StandInServer.replyNext, as while the server is down. */
    protected static final JsonObject DOWN_REPLY = null;

    /**
     * Every controller built in this test, in build order, so stopHost can close them newest
     * first.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();

    private final List<BroadcastReceiver> listeners = new ArrayList<>();

    /**
     * Threads alive when the test began; running() ignores them, so only threads started since
     * count as the app's. Static because the static helpers read it.
     */
    private static Set<Thread> threadsBefore;

    @Before
    public void startServer() {
        server = StandInServer.startOnce();
        server.reset();
        // Taken after the server starts, so the server's own threads are in the snapshot and never
        // count as the app's.
        threadsBefore = Thread.getAllStackTraces().keySet();
    }

    /**
     * Once the app's calls and threads are done, the host unbinds what the app bound (the services
     * end), until a reply binds nothing more; then it ends the activities, and waits for the push
     * sockets to close and for any call that the ends made. The main thread runs nothing after the
     * activities have gone (work still waiting there is dropped with the test). The app's log4j
     * file goes from the host's /sdcard.
     */
    @After
    public void stopHost() {
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        List<ServiceConnection> bound;
        do {
            // Each pass first lets pending calls finish, since a reply may bind another service;
            // the loop ends only on a pass that finds nothing left bound.
            settled();
            // The shadow keeps every connection ever bound and every one unbound; the difference
            // is what is still open.
            bound = new ArrayList<>(host.getBoundServiceConnections());
            bound.removeAll(host.getUnboundServiceConnections());
            for (ServiceConnection connection : bound) {
                RuntimeEnvironment.getApplication().unbindService(connection);
            }
        } while (!bound.isEmpty());
        // Closed newest first, the reverse of how they were built.
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).close();
        }
        // Receivers from pushesPassedOn; unregistering stops them collecting after the test.
        for (BroadcastReceiver listener : listeners) {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(listener);
        }
        // Uses await rather than waitFor so the main looper is not run here; the condition also
        // needs no new thread whose name starts with SocketClient and no socket client seen by the
        // server.
        await("the push sockets to close", () -> done() && !running("SocketClient") && server.socketClients() == 0);
        HostLogDir.remove();
    }

    /** Launcher to the main screen: WelActivity, then the MainActivity it starts. */
    protected MainActivity launch() {
        startLauncher();
        // Five seconds of main-looper clock let the welcome screen's delayed start of MainActivity
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return enterMain();
    }

    protected WelActivity startLauncher() {
        return build(WelActivity.class, null);
    }

    /** The MainActivity that the welcome screen started, once its tabs are there. */
    protected MainActivity enterMain() {
        MainActivity main = startNext(MainActivity.class);
        // The tabs count as there once a fragment sits in R.id.main_activity; each pass runs the
        // main looper until then.
        waitFor("the main tabs", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.main_activity) != null);
        return main;
    }

    /** Logs in through the app's login screen and comes back to the main screen. */
    protected MainActivity launchLoggedIn(String loginName) {
        return login(launch(), loginName);
    }

    protected MainActivity login(MainActivity main, String loginName) {
        // Built directly rather than taken from a started intent, so intents already queued stay
        // for later checks.
        LoginActivity login = build(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.loginName)).setText(loginName);
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        ((Button) login.findViewById(R.id.bt_login)).performClick();
        // isFinishing turns true once the app ends the login screen; waitFor keeps running the
        // main looper so the reply can reach it.
        waitFor("login", login::isFinishing);
        // No new intent: the main screen is just paused and resumed, as when the login screen on
        // top of it closes.
        comesBack(main, null);
        return main;
    }

    /** Builds, with its whole lifecycle, the next activity that the app started (after a reply, maybe). */
    protected <T extends Activity> T startNext(Class<T> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Peeks first so the wait does not remove the intent; getNextStartedActivity then takes it
        // off the queue.
        waitFor("an activity to be started", () -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        // A different activity at the head of the queue fails the test at once instead of building
        // the wrong screen.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return build(type, intent);
    }

    /** Builds an activity with its whole lifecycle; the host ends it after the test. */
    protected <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // on screen.
        ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
        activities.add(activity);
        return activity.get();
    }

    /**
     * The main screen comes back to the front after another screen: paused, handed the intent that
     * started it again if any (it is singleTask), and resumed.
     */
    protected static void comesBack(MainActivity main, Intent intent) {
        android.app.Instrumentation host = new android.app.Instrumentation();
        host.callActivityOnPause(main);
        if (intent != null) {
            host.callActivityOnNewIntent(main, intent);
        }
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "comesBack"));
        // Runs what the resume posted to the main thread.
        idle();
    }

    /** The push messages that the push service passes on inside the app from now until the test ends. */
    protected List<String> pushesPassedOn() {
        List<String> messages = new ArrayList<>();
        // LocalBroadcastManager hands broadcasts over through the main looper, so the list grows
        // only while that looper runs, for example inside waitFor.
        BroadcastReceiver listener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("socket_message"));
            }
        };
        listeners.add(listener);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(listener, new IntentFilter("com.solraDor.action.SocketMessagAction"));
        return messages;
    }

    /** Runs what is due on the main thread until the condition holds (replies come over the network). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        await(what, () -> {
            // Runs only what is due now; the app's clock does not move, so delayed work waits for
            // until or settle.
            ShadowLooper.idleMainLooper();
            return condition.getAsBoolean();
        });
    }

    private static void await(String what, BooleanSupplier condition) {
        // The limit is 60 seconds of real time, not of the app's clock: with 20 ms sleeps that is
        // up to about 3000 polls.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turned into an AssertionError so the helpers need no checked exception and an
                // interrupted wait still fails the test.
                throw new AssertionError(e);
            }
        }
    }

    /** Like waitFor, with the app's clock moving as time passes, so that its delayed work runs too. */
    protected static void until(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each pass moves the app's clock 40 ms while real time moves at least 20 ms, so the
            // app's clock can run ahead of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            return condition.getAsBoolean();
        });
    }

    /** Lets the app work for a while: replies arrive and its clock moves on. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // How far the app's clock moves depends on real time: with passes of at least 20 ms,
        // settle(4000) makes at most about 200 passes and so moves it at most about 8 seconds.
        until("time to pass", () -> System.currentTimeMillis() >= end);
    }

    protected static void idle() {
        // Runs everything due now on the main thread without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the app started next, as an intent, for screens that are only checked to be opened. */
    protected static Intent nextStarted() {
        // Takes the intent off the queue, so a later startNext or nextStarted sees the one after
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the TextView under root. */
    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The account tab ("我的") of the main screen. */
    protected static View account(MainActivity main) {
        main.selectTab(4);
        idle();
        // Tab index 4 is the account tab; its page is looked up by the tag 我的 among the tab
        // fragment's child fragments.
        return main.getTabFragment().getChildFragmentManager().findFragmentByTag("我的").getView();
    }

    /** The rows of a list, without its load-more footer. */
    protected static int rows(RecyclerView list) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // View types at or below Integer.MIN_VALUE + 100 are treated as the footer and
            // skipped; any other type counts as a row.
            if (list.getAdapter().getItemViewType(i) > Integer.MIN_VALUE + 100) {
                rows++;
            }
        }
        return rows;
    }

    /** A finger drags a pull-to-refresh layout down far past its header and lets go. */
    protected static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // All events share the down time t and move their event time with y, so they form one
        // gesture; x stays at 100.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves in 40-pixel steps from y 40 to 880, 22 moves, then lifts at 900.
        for (int y = 40; y <= 900; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /**
     * Waits until the app's HTTP calls and the background threads that it started are done, and
     * what they handed to the main thread has run.
     */
    protected static void settled() {
        // Also needs the main looper idle, so callbacks posted by replies have run; waitFor runs
        // the looper on each pass until both hold.
        waitFor("the app's calls and threads", () -> done() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** No HTTP call of the app's client is queued or running, and no thread that it started runs. */
    private static boolean done() {
        // The OkHttpClient is read by reflection from HttpClient's private field client.
        Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getField(HttpClient.getInstance(), "client")).dispatcher();
        // Thread-N is the default name of a new Thread(), so this catches threads the app starts
        // without naming them.
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && !running("Thread-");
    }

    private static boolean running(String name) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Prefix match plus the snapshot from startServer: threads with such names that
            // existed before the test are ignored.
            if (thread.getName().startsWith(name) && !threadsBefore.contains(thread)) {
                return true;
            }
        }
        return false;
    }
}
