/*
 * Helpers shared by the bidding tests. They open the hall tab, find a hall row by its auction
 * through the tag on the row's countdown, read the tab captions, open a detail screen, and drive
 * dialogs and their number keypad. Row lookups first lay the activity out thirty screens tall, so
 * the RecyclerView binds every row; otherwise lower rows would have no child view and row would
 * return null.
 */
package com.solraDor.module.hall.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.hall.HallFragment;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.module.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Screens that the bidding tests walk through: the hall list, its rows, the detail and the dialogs. */
public abstract class BiddingTestBase extends AppTestBase {

    /**
     * The hall tab once its list is in: the first reply picks the status tab, which loads the list
     * again, so both replies are awaited.
     */
    protected static HallFragment openHall(MainActivity main) {
        // Tab index 1 holds the hall, found below by its fragment tag 竞价大厅.
        main.selectTab(1);
        idle();
        HallFragment hall = (HallFragment) main.getTabFragment().getChildFragmentManager().findFragmentByTag("竞价大厅");
        until("the hall list", () -> !auctionIds(hall).isEmpty());
        settled();
        return hall;
    }

    /** The auctions of the rows shown, top down (the whole list is laid out on a tall screen). */
    protected static List<Integer> auctionIds(HallFragment hall) {
        // Laying out again first makes the children match the adapter's current data.
        layOut(hall.getActivity());
        RecyclerView rv = (RecyclerView) hall.getView().findViewById(R.id.hallHistview);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View countdown = rv.getChildAt(i).findViewById(R.id.tv_residue_time);
            // Children without a countdown view are skipped.
            if (countdown != null) {
                // Relies on the countdown's tag being the row's HallAuctionEntity.
                ids.add(((HallAuctionEntity) countdown.getTag()).getAuctionId());
            }
        }
        return ids;
    }

    /** Lays the screen out as on a tall display, so that every row of its lists has a view. */
    protected static void layOut(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs force the size whatever the views ask for, and the height is thirty times
        // the display.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels * 30, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels * 30);
    }

    /** The hall row that shows an auction (its countdown carries the auction), or null. */
    protected static View row(HallFragment hall, int auctionId) {
        layOut(hall.getActivity());
        RecyclerView rv = (RecyclerView) hall.getView().findViewById(R.id.hallHistview);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View countdown = rv.getChildAt(i).findViewById(R.id.tv_residue_time);
            if (countdown != null && ((HallAuctionEntity) countdown.getTag()).getAuctionId() == auctionId) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** The status tabs with their counts. */
    protected static String tabs(HallFragment hall) {
        LinearLayout top = (LinearLayout) hall.getView().findViewById(R.id.layHallTop);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < top.getChildCount(); i++) {
            // Each tab's first child holds its caption. Captions are joined with single spaces and
            // the last space is trimmed, for example "竞价中(14) 即将开始(5) 已结束(7)".
            sb.append(((TextView) ((ViewGroup) top.getChildAt(i)).getChildAt(0)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /** Taps a row and builds the detail screen it starts, once the car page has loaded. */
    protected HallDetailActivity openDetail(View row) {
        // The row's top part opens the detail.
        row.findViewById(R.id.hall_layout_item_top).performClick();
        idle();
        return detailLoaded(startNext(HallDetailActivity.class));
    }

    /** Waits for the detail's replies and car page, and lets the page finish as a browser would. */
    protected static HallDetailActivity detailLoaded(HallDetailActivity detail) {
        WebView web = (WebView) detail.findViewById(R.id.wvWeb);
        waitFor("the car page", () -> shadowOf(web).getLastLoadedUrl() != null);
        settled();
        // The page never really loads under Robolectric, so onPageFinished is called by hand with
        // the last URL. Any work that waits for the page end can then run.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle();
        return detail;
    }

    /** The dialog shown last. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /**
     * Indexed by digit value, so KEYS[3] is the key for 3.
     */
    private static final int[] KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine};

    /** Types an amount on a dialog's own keypad: a tap on the field opens it. */
    protected static void type(Dialog d, int fieldId, String digits) {
        View field = d.findViewById(fieldId);
        // Focus and a click on the field open the keypad and direct its keys to this field.
        field.requestFocus();
        field.performClick();
        for (char c : digits.toCharArray()) {
            // c - '0' turns '4' into 4. A character that is not a digit falls outside the array
            // and throws.
            d.findViewById(KEYS[c - '0']).performClick();
        }
        idle();
    }

    protected static void clear(Dialog d, int fieldId) {
        // Presses delete until the field's length is zero, so an amount of any length is cleared.
        while (((EditText) d.findViewById(fieldId)).length() > 0) {
            d.findViewById(R.id.del).performClick();
        }
    }

    protected static String text(Dialog d, int id) {
        // A Dialog has no text lookup of its own, so the search goes through its window's decor
        // view.
        return text(d.getWindow().getDecorView(), id);
    }

    protected static void click(Dialog d, int id) {
        View v = d.findViewById(id);
        assertNotNull("no view in the dialog", v);
        v.performClick();
        idle();
    }
}
