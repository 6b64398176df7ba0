package com.solraDor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.module.welcome.WelActivity;
import com.solraDor.service.AutomaticService;
import com.solraDor.service.SocketService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/**
 * Runs the app as its host would: the stand-in server on this machine, the manifest's launcher,
 * the services that MainActivity binds, and the activities that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.startOnce();
        server.reset();
    }

    /** Launcher to the main screen: WelActivity, then the MainActivity it starts. */
    protected MainActivity launch() {
        startLauncher();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return enterMain();
    }

    protected WelActivity startLauncher() {
        bindServices();
        return Robolectric.buildActivity(WelActivity.class).setup().get();
    }

    /** The MainActivity that the welcome screen started, once its tabs are there. */
    protected MainActivity enterMain() {
        MainActivity main = startNext(MainActivity.class);
        waitFor("the main tabs", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.main_activity) != null);
        return main;
    }

    /** Logs in through the app's login screen and comes back to the main screen. */
    protected MainActivity launchLoggedIn(String loginName) {
        return login(launch(), loginName);
    }

    protected MainActivity login(MainActivity main, String loginName) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginName)).setText(loginName);
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        ((Button) login.findViewById(R.id.bt_login)).performClick();
        waitFor("login", login::isFinishing);
        main.refreshTabFragments();
        idle();
        return main;
    }

    /** Builds, with its whole lifecycle, the activity that the app started last. */
    protected <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs what is due on the main thread until the condition holds (replies come over the network). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app work for a while of real time: replies arrive and what is due on the main thread runs. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("time to pass", () -> System.currentTimeMillis() >= end);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /** The host creates the services that MainActivity binds and hands over their binders. */
    private static void bindServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends android.app.Service> type : java.util.Arrays.asList(SocketService.class, AutomaticService.class)) {
            Intent intent = new Intent(app, type);
            android.app.Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, type), service.onBind(intent));
        }
    }
}
