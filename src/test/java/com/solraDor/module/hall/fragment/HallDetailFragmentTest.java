package com.solraDor.module.hall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;


import com.solraDor.R;
import com.solraDor.module.car.CarFragment;
import com.solraDor.module.car.activity.CarItemActivity;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.module.home.HomeFragment;
import com.solraDor.module.main.MainActivity;
import com.solraDor.receiver.MyPushMessageReceiver;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HallDetailFragmentTest extends BiddingTestBase {

    private static String loadedUrl(HallDetailActivity detail) {
        return shadowOf((WebView) detail.findViewById(R.id.wvWeb)).getLastLoadedUrl();
    }

    /** A view under root that carries the auction as its tag (the home tiles do). */
    private static View tagged(View root, int auctionId) {
        Object tag = root.getTag();
        if (tag instanceof HallAuctionEntity && ((HallAuctionEntity) tag).getAuctionId() == auctionId) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tagged(((ViewGroup) root).getChildAt(i), auctionId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void detailFromTheHallListShowsTimePriceStepsAndTheCarPage() {
        MainActivity main = launchLoggedIn("dealer01");
        HallDetailActivity detail = openDetail(row(openHall(main), 1));

        assertEquals(server.baseUrl() + "/car/1.html", loadedUrl(detail));
        assertEquals("剩余时间", text(detail, R.id.tvTimeDesc));
        assertTrue(text(detail, R.id.tvTime).matches("02:5\\d:\\d\\d"));
        assertEquals("最高价", text(detail, R.id.tvPriceDesc));
        assertEquals("3.85万", text(detail, R.id.tvPrice));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_add_money).getVisibility());
        assertEquals("200", text(detail, R.id.tvAddMoney1));
        assertEquals("500", text(detail, R.id.tvAddMoney2));
        assertEquals("1000", text(detail, R.id.tvAddMoney3));
    }

    @Test
    public void detailFromAHomeTile() {
        MainActivity main = launchLoggedIn("dealer01");
        HomeFragment home = (HomeFragment) main.getTabFragment().getChildFragmentManager().findFragmentByTag("首页");
        waitFor("the home tiles", () -> tagged(home.getView(), 2) != null);
        tagged(home.getView(), 2).performClick();
        idle();
        HallDetailActivity detail = detailLoaded(startNext(HallDetailActivity.class));

        assertEquals(server.baseUrl() + "/car/2.html", loadedUrl(detail));
        assertEquals("5.25万", text(detail, R.id.tvPrice));
    }

    @Test
    public void detailFromACarList() {
        MainActivity main = launchLoggedIn("dealer01");
        main.selectTab(3);
        idle();
        CarFragment cars = (CarFragment) main.getTabFragment().getChildFragmentManager().findFragmentByTag("车辆管理");
        waitFor("the category counts", () -> !text(cars.getView(), R.id.tv_focus_count).isEmpty());
        cars.getView().findViewById(R.id.ll_focus).performClick();
        idle();
        CarItemActivity list = startNext(CarItemActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.carListView);
        waitFor("the followed cars", () -> rv.getAdapter().getItemCount() > 0);
        layOut(list);
        // the row's top part (the one that carries the price status icon) opens the detail
        View top = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_price_status);
        while (!top.hasOnClickListeners()) {
            top = (View) top.getParent();
        }
        top.performClick();
        idle();
        HallDetailActivity detail = detailLoaded(startNext(HallDetailActivity.class));

        assertEquals(server.baseUrl() + "/car/1.html", loadedUrl(detail));
        assertEquals("3.85万", text(detail, R.id.tvPrice));
    }

    /** The user taps a push notification: the receiver starts the (single-task) main screen, which gets it as a new intent. */
    private static void tapPush(MainActivity main, String customContent) {
        new MyPushMessageReceiver().onNotificationClicked(RuntimeEnvironment.getApplication(), "", "", customContent);
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(push);
        comesBack(main, push);
    }

    @Test
    public void detailFromAPushOfType7() {
        MainActivity main = launchLoggedIn("dealer01");
        openHall(main);
        main.selectTab(0);
        idle();

        tapPush(main, "{\"type\":7,\"carId\":\"3\"}");
        assertEquals(1, main.getTabFragment().getCurrentTab());
        HallDetailActivity detail = detailLoaded(startNext(HallDetailActivity.class));
        assertEquals(server.baseUrl() + "/car/3.html", loadedUrl(detail));
        assertEquals("7.60万", text(detail, R.id.tvPrice));

        // a car that the hall list has not loaded (it starts tomorrow): the detail closes at once
        tapPush(main, "{\"type\":7,\"carId\":\"19\"}");
        assertTrue(startNext(HallDetailActivity.class).isFinishing());
    }
}
