package com.solraDor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dravotix.android.logging.HostLogDir;
import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.module.welcome.WelActivity;
import com.solraDor.service.AutomaticService;
import com.solraDor.service.SocketService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.server.StandInServer;

/**
 * Runs the app as its host would: the stand-in server on this machine, the manifest's launcher,
 * the services that MainActivity binds, and the activities that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Before
    public void startServer() {
        server = StandInServer.startOnce();
        server.reset();
    }

    /** The host ends the services it created; the app's log4j file goes from the host's /sdcard. */
    @After
    public void stopHost() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        HostLogDir.remove();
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
        comesBack(main, null);
        return main;
    }

    /** Builds, with its whole lifecycle, the next activity that the app started (after a reply, maybe). */
    protected <T extends Activity> T startNext(Class<T> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor("an activity to be started", () -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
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
        idle();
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

    /** Like waitFor, with the app's clock moving as time passes, so that its delayed work runs too. */
    protected static void until(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            return condition.getAsBoolean();
        });
    }

    /** Lets the app work for a while: replies arrive and its clock moves on. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        until("time to pass", () -> System.currentTimeMillis() >= end);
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
    private void bindServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : Arrays.asList(SocketService.class, AutomaticService.class)) {
            Intent intent = new Intent(app, type);
            ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
            services.add(service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, type), service.get().onBind(intent));
        }
    }
}
