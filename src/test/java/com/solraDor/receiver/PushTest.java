/*
 * Tests of push handling: the bind result stored in preferences and forwarded to the server on a
 * later start, pass-through messages turned into notifications, and the tab or screen that opening
 * one leads to, chosen by the type in its custom content. Messages arrive as broadcasts carrying
 * the push SDK's action and extras; tapPush and tap then fire the notification's content intent
 * and hand the started intent back to the main screen through comesBack.
 */
package com.solraDor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.android.pushservice.PushConstants;
import com.google.gson.JsonObject;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.base.BaseApplication;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.utils.PrefsUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Baidu push: binding to the server (10029), a pass-through message as a notification, and opening the app from it. */
public class PushTest extends AppTestBase {

    /**
     * The preference file where the push ids are kept; it is read with PrefsUtil.
     */
    private static final String PREFS = "chengxiangpai_preferences_name";

    @Test
    public void bindingReachesTheServerWhenALoggedInUserStartsTheApp() {
        launchLoggedIn("dealer01");
        Context app = RuntimeEnvironment.getApplication();
        String userBindId = PrefsUtil.getString(app, PREFS, "userBindId", null);
        assertNotNull("onBind stored no push user id", userBindId);
        assertEquals("ok", PreferenceManager.getDefaultSharedPreferences(app).getString("bind_flag", null));
        // The first, logged-in start only stores the ids; nothing reaches the server until launch
        // starts the app again.
        assertTrue(server.pushBindings().isEmpty());

        launch();
        waitFor("10029", () -> !server.pushBindings().isEmpty());
        JsonObject binding = server.pushBindings().get(0);
        // Each field of the 10029 body must match what the bind stored, and boundTo must equal the
        // logged-in user's id.
        assertEquals(userBindId, binding.get("baiduUserId").getAsString());
        assertEquals(PrefsUtil.getString(app, PREFS, "channelId", null), binding.get("channelId").getAsString());
        assertEquals(PrefsUtil.getString(app, PREFS, "requestId", null), binding.get("requestId").getAsString());
        assertEquals(((BaseApplication) app).getLoginUserId(), binding.get("boundTo").getAsLong());
    }

    @Test
    public void pushOfTypeOneOpensTheEndedListOfTheHall() {
        MainActivity main = launchLoggedIn("dealer01");
        tapPush(main, "{\"type\":1}");
        // Type 1 selects main tab 1, the hall, and its third status tab (index 2).
        assertEquals(1, tabs(main).getCurrentTab());
        waitFor("hall sub-tab 2", () -> hallSubTab(main) == 2);
    }

    @Test
    public void aClickedPushOfTypeSixOpensTheComingListOfTheHall() {
        MainActivity main = launchLoggedIn("dealer01");
        Context app = RuntimeEnvironment.getApplication();
        // Cleared so that the next started activity is the one the click broadcast opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the push SDK showed the notification itself and reports the click
        Intent click = new Intent(PushConstants.ACTION_NOTIFICATION_CLICK);
        click.setPackage(app.getPackageName());
        click.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, "消息");
        click.putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, "您关注的车辆即将开拍");
        click.putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, "{\"type\":6}");
        app.sendBroadcast(click);
        idle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Hands the started intent to the running main screen, as a single-task activity would
        // receive it.
        comesBack(main, open);
        assertEquals(1, tabs(main).getCurrentTab());
        waitFor("hall sub-tab 1", () -> hallSubTab(main) == 1);
    }

    @Test
    public void pushOfTypeSevenOpensTheAuctionOnceTheHallHasIt() {
        MainActivity main = launchLoggedIn("dealer01");
        tapPush(main, "{\"type\":7,\"carId\":\"3\"}");
        assertEquals(1, tabs(main).getCurrentTab());
        // Only peeked: the detail for auction 3 with source 2 is already queued, but startNext
        // takes it only after the hall list cache holds car 3, so the detail can show its price.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("3", detail.getStringExtra("auctionId"));
        assertEquals(2, detail.getIntExtra("source", 0));
        until("the hall list", () -> ((BaseApplication) RuntimeEnvironment.getApplication()).hallListCache.getById(3) != null);
        settled();
        assertEquals("7.60万", text(startNext(HallDetailActivity.class), R.id.tvPrice));

        // a car that the hall list has not loaded (it starts tomorrow): the detail closes at once
        tapPush(main, "{\"type\":7,\"carId\":\"19\"}");
        // Car 19 is not in the cache, so the detail finishes at once.
        assertTrue(startNext(HallDetailActivity.class).isFinishing());
    }

    @Test
    public void pushesThatOpenNothingAndOneThatWaitsForTheLogin() {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = launch();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // a message without custom content shows no notification
        app.sendBroadcast(pushMessage("只有文字", null));
        idle();
        // With null custom content the message shows no notification at all.
        assertEquals(0, notifications.size());
        // logged out: the push opens the main screen on its first tab, and waits for the login
        app.sendBroadcast(pushMessage("竞价开始", "{\"type\":1}"));
        idle();
        // Index 0 is this push's notification, since none was shown before it.
        tap(main, notifications.getAllNotifications().get(0));
        assertEquals(0, tabs(main).getCurrentTab());
        login(main, "dealer01");
        // The push held while logged out is applied after the login and moves to tab 1.
        assertEquals(1, tabs(main).getCurrentTab());
        // a handled push is not handled again, and a push already read changes nothing
        main.selectTab(0);
        // Handling the same intent a second time leaves tab 0 in place.
        main.getTabFragment().handlePushIntent(main);
        assertEquals(0, tabs(main).getCurrentTab());
        // A push with isRead true is ignored.
        tapPush(main, "{\"type\":1,\"isRead\":true}");
        assertEquals(0, tabs(main).getCurrentTab());
    }

    /** The push SDK hands a pass-through message to the app; the user taps the notification that the app shows. */
    private void tapPush(MainActivity main, String customContent) {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting from before lets earlier notifications remain; the new one is the last in the
        // list.
        int before = shadowOf(manager).size();
        app.sendBroadcast(pushMessage("您关注的车辆有新动态", customContent));
        idle();
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(before + 1, all.size());
        Notification notification = all.get(all.size() - 1);
        assertEquals("您关注的车辆有新动态", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        tap(main, notification);
    }

    /** The notification opens the (single-task) main screen, which gets the push as a new intent. */
    private void tap(MainActivity main, Notification notification) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        try {
            // PendingIntent.send throws a checked exception when the intent was cancelled; that is
            // turned into a test failure.
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        comesBack(main, nextStarted());
    }

    private static Intent pushMessage(String text, String customContent) {
        Intent intent = new Intent(PushConstants.ACTION_MESSAGE);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(PushConstants.EXTRA_PUSH_MESSAGE, text);
        intent.putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, customContent);
        return intent;
    }

    private static FragmentTabHost tabs(MainActivity main) {
        return (FragmentTabHost) main.findViewById(R.id.fragment_tab_host);
    }

    /** The hall's status tab that shows its underline, or -1. */
    private static int hallSubTab(MainActivity main) {
        // Null while the hall tab has not been built, so waitFor keeps polling on -1.
        LinearLayout top = (LinearLayout) main.findViewById(R.id.layHallTop);
        if (top == null) {
            return -1;
        }
        for (int i = 0; i < top.getChildCount(); i++) {
            // Each status tab is a LinearLayout whose second child is its underline; the first tab
            // with a visible underline wins.
            if (((LinearLayout) top.getChildAt(i)).getChildAt(1).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }
}
