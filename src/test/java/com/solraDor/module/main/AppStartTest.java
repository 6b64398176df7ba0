/*
 * Robolectric tests of app start-up: the launcher path ending on the main tabs with the push
 * socket bound, a welcome screen left early that must start nothing, and the double-back exit.
 * Each test drives activity lifecycles or key events directly and moves the main looper's clock
 * with idleFor to cross the timers being checked.
 */
package com.solraDor.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;

import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.welcome.WelActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherReachesTheMainTabs() {
        MainActivity main = launch();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.fragment_tab_host);
        // There must be one tab per entry of main_tab_fragment_names, so a tab name added without
        // its tab, or a tab without its name, fails here.
        assertEquals(main.getResources().getStringArray(R.array.main_tab_fragment_names).length,
                tabs.getTabWidget().getTabCount());
        assertEquals(0, tabs.getCurrentTab());
        waitFor("the push socket that the app binds", () -> server.socketClients() == 1);
    }

    @Test
    public void welcomeScreenLeftEarlyStartsNothing() {
        ActivityController<WelActivity> wel = Robolectric.buildActivity(WelActivity.class).setup();
        // home within its first second: nothing happens while away; back again, the welcome shows
        wel.pause().saveInstanceState(new Bundle()).stop();
        // Two seconds pass the one-second mark while the welcome is stopped; nextStarted being
        // null shows nothing was started in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(nextStarted());
        wel.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(wel.get().getSupportFragmentManager().findFragmentById(R.id.container));
        // back within the welcome's 3 s: the main screen is not started
        wel.get().onBackPressed();
        wel.pause().stop().destroy();
        // Four seconds is past the welcome's 3 s, so any start it still had pending would be
        // caught here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextStarted());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        // Three seconds is past the two-second window, so the next press counts as a first press
        // again and the screen stays; only the press right after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
