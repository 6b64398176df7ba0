package com.solraDor.module.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.main.MainActivity;

import java.time.Duration;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Small helpers for the home, message centre and hot activity tests. */
public abstract class HomeTestBase extends AppTestBase {

    protected MainActivity loggedIn(String loginName) {
        return launchLoggedIn(loginName);
    }

    /** dealer01's main screen once its own home is there (on top a message of its own, not the newest one of all). */
    protected MainActivity dealer() {
        MainActivity main = loggedIn("dealer01");
        View home = loadedHome(main).getView();
        waitFor("dealer01's home", () -> !text(home, R.id.tv_bid_status_item_describe_top).equals("会员升级优惠"));
        return main;
    }

    protected static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getTabFragment().getChildFragmentManager().findFragmentByTag("首页");
    }

    /** The home tab once a 10036 reply is on screen. */
    protected static HomeFragment loadedHome(MainActivity main) {
        HomeFragment home = home(main);
        waitFor("the home", () -> home.getView() != null && home.getView().findViewById(R.id.tv_car_cutline) != null
                && !text(home.getView(), R.id.tv_car_cutline_item_brand_left).isEmpty());
        return home;
    }

    /** A refresh loads its page after the app's delay; its reply ends it and the header slides away. */
    protected static void refreshed(View root, long delay) {
        advance(delay + 500);
        settle(300);
        waitFor("the refresh to end", () -> text(root, R.id.tvHeaderTextTitle).equals(str(R.string.ptr_header_refresh_complete)));
        advance(500);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static int icon(HomeFragment home) {
        ImageView view = (ImageView) home.getView().findViewById(R.id.iv_home_info);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    /** Moves the main looper's clock on (the app's delayed loads), running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger drags the list down well past the header and lets go. */
    protected static void pull(View ptr) {
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 650; y += 30) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 650, 0));
        idle();
    }

    /** The class of the activity the app started last (null: none), left for startNext. */
    protected static String started() {
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static void dropStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Rows of a list, without its load-more footer. */
    protected static int rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        int rows = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) >= Integer.MIN_VALUE + 100) {
                rows++;
            }
        }
        return rows;
    }

    /** The TextView on screen that shows this text, or null. */
    protected static TextView find(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = find((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that holds this view. */
    protected static View rowOf(RecyclerView list, View inside) {
        View v = inside;
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    protected static JsonObject body(String key, long value) {
        JsonObject b = new JsonObject();
        b.addProperty(key, value);
        return b;
    }

    /** Another client of the merchant opens each of its messages (10038, 10039) but the one titled except. */
    protected void readAllElsewhere(long userId, String except) {
        JsonObject page = body("userId", userId);
        page.addProperty("page", 1);
        page.addProperty("pageSize", 50);
        for (JsonElement e : server.request(10038, null, page).getAsJsonObject("result").getAsJsonArray("list")) {
            if (!e.getAsJsonObject().get("messageInfoTitle").getAsString().equals(except)) {
                JsonObject read = body("userId", userId);
                read.add("messageInfoId", e.getAsJsonObject().get("messageInfoId"));
                server.request(10039, null, read);
            }
        }
    }

    /** The back office sends the merchant n messages, titled 通知 1 .. 通知 n (the last is the newest). */
    protected void sendMessages(long userId, int n) {
        try {
            Object m = model();
            java.lang.reflect.Method add = m.getClass().getDeclaredMethod("addMessage", long.class, int.class, String.class, String.class);
            add.setAccessible(true);
            for (int i = 1; i <= n; i++) {
                add.invoke(m, userId, 2, "通知 " + i, "第" + i + "条通知");
                Thread.sleep(2);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** One of the stand-in's live collections (reset() restores the seed before the next test). */
    @SuppressWarnings("unchecked")
    protected List<Object> serverList(String name) {
        try {
            Object m = model();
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

    private Object model() throws ReflectiveOperationException {
        java.lang.reflect.Field model = server.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(server);
    }
}
