package com.solraDor.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.module.payhall.activity.PayHallListActivity;
import com.solraDor.module.payhall.activity.PayHallRulesActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsTheLatestHomeAndReloadsOnPull() {
        HomeFragment home = loadedHome(launchLoggedIn("dealer01"));
        JsonObject reply = server.request(10036, null, body("userId", 1001)).getAsJsonObject("result");
        JsonArray cars = reply.getAsJsonObject("poster").getAsJsonArray("auctionList");
        assertEquals("正在竞价", text(home, R.id.tv_car_cutline));
        assertEquals(cars.get(0).getAsJsonObject().get("desc").getAsString(), text(home, R.id.tv_car_cutline_item_brand_left));
        assertEquals(cars.get(2).getAsJsonObject().get("desc").getAsString(), text(home, R.id.tv_car_cutline_item_brand_right));
        assertEquals(reply.getAsJsonObject("dynamic").getAsJsonArray("messageInfoItems").get(0).getAsJsonObject()
                .get("messageInfoTitle").getAsString(), text(home, R.id.tv_bid_status_item_describe_top));
        assertEquals("春季购车节", text(home, R.id.tv_hot_activity_title));
        assertEquals("周三精品车专场", text(home, R.id.home_tv_payhall_name));
        assertEquals(View.GONE, home.getView().findViewById(R.id.vsNull).getVisibility());

        // an auction about to end goes first on the server; a pull brings it to the first tile
        refreshed(home);
        server.reschedule(8, -60, 30);
        pull(home.getView().findViewById(R.id.homePtrLayout));
        assertEquals(str(R.string.ptr_header_refreshing), text(home, R.id.tvHeaderTextTitle));
        advance(2100);
        waitFor("the pulled reload", () -> text(home, R.id.tv_car_cutline_item_brand_left).equals("1.6L 自动 白色"));
        waitFor("the refresh to end", () -> text(home, R.id.tvHeaderTextTitle).equals(str(R.string.ptr_header_refresh_complete)));
    }

    @Test
    public void unreadIconFollowsTheStoredUserAndEachReply() {
        MainActivity main = launch();
        HomeFragment home = loadedHome(main);
        assertEquals(R.drawable.common_icon_meassage, icon(home));
        main = login(main, "dealer01");
        HomeFragment user = home(main);
        assertEquals(R.drawable.common_icon_newmeassage, icon(user));

        // the merchant reads every message on another device; the home reloads when it comes back
        readAllElsewhere(1001);
        ActivityController.of(main).pause().resume();
        waitFor("the plain icon", () -> icon(user) == R.drawable.common_icon_meassage);
    }

    @Test
    public void homeTapsOpenTheirScreens() {
        MainActivity main = launchLoggedIn("dealer01");
        HomeFragment home = loadedHome(main);

        click(home, R.id.iv_home_info);
        startNext(InfoActivity.class);

        click(home, R.id.ll_car_cutline_left);
        HallDetailActivity detail = startNext(HallDetailActivity.class);
        assertFalse("the detail found the tile's auction", detail.isFinishing());

        click(home, R.id.ll_hot_activity_cutline);
        HotDetailActivity hot = startNext(HotDetailActivity.class);
        assertEquals("春季购车节", ((TextView) hot.findViewById(R.id.activityTitleItem)).getText().toString());

        click(home, R.id.tv_hot_activity_more);
        startNext(HotActivity.class);

        click(home, R.id.ll_bid_status_item_top);
        startNext(InfoDetailActivity.class);

        click(home, R.id.tv_home_to_bid_hall);
        assertEquals(1, main.getTabFragment().getCurrentTab());
    }

    @Test
    public void payHallCardOpensTheListOnceTheRulesAreRead() {
        // dealer01 has read the rules of the coming session, member02 has not
        HomeFragment home = loadedHome(launchLoggedIn("dealer01"));
        click(home, R.id.home_ll_payhall);
        waitFor("the lot list", () -> startedNext() != null);
        assertEquals(PayHallListActivity.class.getName(), startedClass());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        HomeFragment other = loadedHome(launchLoggedIn("member02"));
        click(other, R.id.home_ll_payhall);
        waitFor("the rules", () -> startedNext() != null);
        assertEquals(PayHallRulesActivity.class.getName(), startedClass());
    }

    @Test
    public void homeWithoutTheOptionalPartsAndLoggedOutTaps() {
        serverList("hot").clear();
        serverList("sessions").clear();
        serverList("messages").clear();
        MainActivity main = launch();
        HomeFragment home = loadedHome(main);
        assertEquals(View.GONE, home.getView().findViewById(R.id.layHot).getVisibility());
        assertEquals(View.GONE, home.getView().findViewById(R.id.home_ll_payhall).getVisibility());
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.vsNull).getVisibility());
        refreshed(home);

        // logged out, every guarded tap asks for a login and the home tab stays
        for (int id : new int[]{R.id.iv_home_info, R.id.ll_car_cutline_left, R.id.tv_home_to_bid_hall,
                R.id.bt_no_bid_status, R.id.tv_hot_activity_more}) {
            click(home, id);
            assertEquals(LoginActivity.class.getName(), startedClass());
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(0, main.getTabFragment().getCurrentTab());
        }
    }

    // ------------------------------------------------------------------ helpers

    static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getTabFragment().getChildFragmentManager().findFragmentByTag("首页");
    }

    /** The home tab once a 10036 reply is on screen. */
    static HomeFragment loadedHome(MainActivity main) {
        HomeFragment home = home(main);
        waitFor("the home", () -> home.getView() != null && home.getView().findViewById(R.id.tv_car_cutline) != null
                && !text(home, R.id.tv_car_cutline_item_brand_left).isEmpty());
        return home;
    }

    /** The refresh that the screen starts by itself loads 2 s later; its reply ends it and the header slides away. */
    static void refreshed(HomeFragment home) {
        advance(2500);
        waitFor("the refresh to end", () -> text(home, R.id.tvHeaderTextTitle).equals(str(R.string.ptr_header_refresh_complete)));
        advance(500);
    }

    static String text(HomeFragment home, int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    static int icon(HomeFragment home) {
        ImageView view = (ImageView) home.getView().findViewById(R.id.iv_home_info);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void click(HomeFragment home, int id) {
        home.getView().findViewById(id).performClick();
        idle();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Moves the main looper's clock on (the app's delayed loads), running what falls due. */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger drags the list down well past the header and lets go. */
    static void pull(View ptr) {
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 650; y += 30) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 650, 0));
        idle();
    }

    Object startedNext() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    String startedClass() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
    }

    static JsonObject body(String key, long value) {
        JsonObject b = new JsonObject();
        b.addProperty(key, value);
        return b;
    }

    /** Another client of the merchant opens each unread message (10038, 10039). */
    void readAllElsewhere(long userId) {
        JsonObject page = body("userId", userId);
        page.addProperty("page", 1);
        page.addProperty("pageSize", 50);
        for (JsonElement e : server.request(10038, null, page).getAsJsonObject("result").getAsJsonArray("list")) {
            JsonObject read = body("userId", userId);
            read.add("messageInfoId", e.getAsJsonObject().get("messageInfoId"));
            server.request(10039, null, read);
        }
    }

    /** One of the stand-in's live collections (seed data of this test only; reset() restores it). */
    @SuppressWarnings("unchecked")
    List<Object> serverList(String name) {
        try {
            java.lang.reflect.Field model = server.getClass().getDeclaredField("model");
            model.setAccessible(true);
            Object m = model.get(server);
            java.lang.reflect.Field data = m.getClass().getDeclaredField("d");
            data.setAccessible(true);
            Object d = data.get(m);
            java.lang.reflect.Field list = d.getClass().getDeclaredField(name);
            list.setAccessible(true);
            return (List<Object>) list.get(d);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
