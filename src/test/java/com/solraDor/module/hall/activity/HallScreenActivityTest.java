/*
 * Drives the hall's filter screen, the subscription settings screen and the region, brand and
 * level pickers, checking that choices, reset and pickers flow back to the screen that opened
 * them. Each test logs in as dealer01 and opens screens by clicking. Results are passed back with
 * confirm, because Robolectric does not deliver a finished activity's result to its caller on its
 * own. A button counts as chosen by the drawable its background was inflated from, not by any
 * selected flag. Picker rows are read through the list's adapter, so after a search only the
 * matching rows count.
 */
package com.solraDor.module.hall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solraDor.R;
import com.solraDor.module.hall.HallFragment;
import com.solraDor.module.hall.fragment.BiddingTestBase;
import com.solraDor.module.hall.widget.IndexableItem;
import com.solraDor.module.hall.widget.ScreenListAdapter;
import com.solraDor.module.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HallScreenActivityTest extends BiddingTestBase {

    /** The filter screen opened from the hall's filter icon, once its options are in. */
    private HallScreenActivity openFilter(HallFragment hall) {
        // The click only asks for the screen to start; startNext builds the started screen, and
        // settled runs before returning so that callers see its options already loaded.
        hall.getView().findViewById(R.id.iv_filter).performClick();
        HallScreenActivity screen = startNext(HallScreenActivity.class);
        settled();
        return screen;
    }

    /** Confirms a screen and hands its result to the activity that asked for it. */
    private static void confirm(Activity caller, Activity screen) {
        screen.findViewById(R.id.tvConfirm).performClick();
        // The confirm tap must finish the screen; if it did not, its result would not be final and
        // handing it back would prove nothing.
        assertTrue(screen.isFinishing());
        // Robolectric does not pass a finished activity's result to its caller, so the code and
        // intent are delivered by hand. The screen's own start intent is passed so that the caller
        // matches its request code.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Lets the caller finish the work it posts while handling the result before the test reads
        // the screen.
        idle();
    }

    private static boolean selected(Activity a, int id) {
        // Any other background, including a state list, reads as not chosen.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.common_btn_blue_sel;
    }

    private static int toggleIcon(Activity a, int id) {
        // Gives the resource the toggle's background came from, so a test can tell which icon
        // state is showing.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Reads the adapter's current items in adapter order. While a search is active, only the
     * matching rows are listed.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Assumes every adapter item is an IndexableItem.
            out.add(((IndexableItem) list.getAdapter().getItem(i)).getDesc());
        }
        return out;
    }

    private static void clickRow(ListView list, String desc) {
        // indexOf gives -1 for a row that is not shown, so the description must be one that is
        // currently listed.
        int i = rows(list).indexOf(desc);
        // A fresh row view is built from the adapter, so the click works even if the ListView has
        // not laid that row out. The position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static JsonObject user(long userId) {
        JsonObject b = new JsonObject();
        b.addProperty("userId", userId);
        return b;
    }

    @Test
    public void filterNarrowsTheListAndResetClearsIt() {
        MainActivity main = launchLoggedIn("dealer01");
        HallFragment hall = openHall(main);
        HallScreenActivity screen = openFilter(hall);
        // Chooses a price band, an age band and the price toggle together before confirming.
        click(screen, R.id.tvTenToTwenty);
        click(screen, R.id.tvAgeGreaterTen);
        click(screen, R.id.layPrice);
        confirm(main, screen);

        // The three filters together leave only three ended auctions. The bidding tab that is
        // shown is therefore empty, and its no-data image appears.
        until("the filtered list", () -> "竞价中(0) 即将开始(0) 已结束(3)".equals(tabs(hall)));
        assertEquals(View.VISIBLE, hall.getView().findViewById(R.id.iv_no_data).getVisibility());
        // While a filter is active, the filter icon shows its filtered drawable.
        assertEquals(R.drawable.hall_icon_filter_yet,
                shadowOf(((ImageView) hall.getView().findViewById(R.id.iv_filter)).getDrawable()).getCreatedFromResId());
        ((ViewGroup) hall.getView().findViewById(R.id.layHallTop)).getChildAt(2).performClick();
        until("the priced cars", () -> auctionIds(hall).equals(Arrays.asList(21, 22, 23)));

        // Reopening the screen shows the earlier choices still in place.
        HallScreenActivity again = openFilter(hall);
        assertTrue(selected(again, R.id.tvTenToTwenty) && selected(again, R.id.tvAgeGreaterTen));
        assertEquals(R.drawable.hall_tab_point_blue, toggleIcon(again, R.id.ivPrice));
        // Reset returns the price choice to unlimited and turns the price toggle off.
        click(again, R.id.tvReset);
        assertTrue(selected(again, R.id.tvPriceUnLimit) && !selected(again, R.id.tvTenToTwenty));
        assertEquals(R.drawable.hall_icon_choice_non, toggleIcon(again, R.id.ivPrice));
        confirm(main, again);
        // After the reset is confirmed, the counts return to the whole list: 14 + 5 + 7 = 26
        // auctions.
        until("the whole list", () -> "竞价中(14) 即将开始(5) 已结束(7)".equals(tabs(hall)));
    }

    @Test
    public void subscriptionSettingsLoadAndSave() {
        MainActivity main = launchLoggedIn("dealer01");
        // The account tab's subscription entry opens the same HallScreenActivity, titled 订阅设置 and
        // with the car filter part hidden.
        account(main).findViewById(R.id.llSubscripe).performClick();
        HallScreenActivity screen = startNext(HallScreenActivity.class);
        // Waits for the stored subscription to fill the screen; its brands come back as two names.
        until("the subscription", () -> "大众 丰田".equals(text(screen, R.id.tvBrand)));
        assertEquals("订阅设置", text(screen, R.id.top_center_text));
        assertEquals(View.GONE, screen.findViewById(R.id.layCarFilter).getVisibility());
        assertEquals("上海", text(screen, R.id.tvCity));
        assertTrue(selected(screen, R.id.tvFiveToTen));

        // Adds a second price band to the one already stored. Confirm then saves to the server
        // instead of returning a result.
        click(screen, R.id.tvLessThree);
        click(screen, R.id.tvConfirm);
        until("the save", () -> "保存订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the subscription back for user 1001 with request 10042. The two chosen price bands
        // are stored as two codes, and the two brands as two ids.
        JsonObject saved = server.request(10042, null, user(1001)).getAsJsonObject("result");
        assertEquals("[\"1\",\"3\"]", saved.get("price").toString());
        assertEquals("[\"1001\",\"1002\"]", saved.get("brand").toString());
    }

    @Test
    public void regionPickerSortsByPinyinSearchesAndReturnsTheChoice() {
        MainActivity main = launchLoggedIn("dealer01");
        HallScreenActivity screen = openFilter(openHall(main));
        click(screen, R.id.layCity);
        HallScreenItemActivity picker = startNext(HallScreenItemActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.listview);
        // Rows are sorted by pinyin rather than by character code, so 山东 (shan) comes before 上海
        // (shang).
        assertEquals(Arrays.asList("安徽", "北京", "广东", "江苏", "山东", "上海", "四川", "浙江"), rows(list));
        // There is one section letter per initial that occurs, and no others.
        assertEquals(Arrays.asList("A", "B", "G", "J", "S", "Z"),
                Arrays.asList(((ScreenListAdapter) list.getAdapter()).getSectionIndexer().getSections()));

        // The list needs a real height and width before touch coordinates mean anything.
        layOut(picker);
        long t = SystemClock.uptimeMillis();
        // With six sections, a touch at 4.5/6 of the height falls in the fifth one, S (index 4).
        // The list jumps to S's first row: 安徽 0, 北京 1, 广东 2, 江苏 3, 山东 4. The touch is 5 px from
        // the right edge, where the index bar sits.
        float y = list.getHeight() * 4.5f / 6;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 5, y, 0));
        assertEquals(4, list.getSelectedItemPosition());

        EditText search = (EditText) picker.findViewById(R.id.search_query);
        // "sh" matches the pinyin of both 山东 and 上海.
        search.setText("sh");
        until("the pinyin search", () -> rows(list).equals(Arrays.asList("山东", "上海")));
        clickRow(list, "上海");
        // Typing Chinese characters matches by text as well as by pinyin.
        search.setText("浙");
        until("the text search", () -> rows(list).equals(Arrays.asList("浙江")));
        // Clearing the search brings back all 8 rows, and the choice made while filtered is kept,
        // so unlimited stays off.
        search.setText("");
        until("the whole list", () -> rows(list).size() == 8);
        assertTrue(!selected(picker, R.id.tvUnlimit));
        // The picker answers the filter screen, not the main activity.
        confirm(screen, picker);
        assertEquals("上海", text(screen, R.id.tvCity));
    }

    @Test
    public void levelPickerAndItsExplanation() {
        MainActivity main = launchLoggedIn("dealer01");
        HallScreenActivity screen = openFilter(openHall(main));
        click(screen, R.id.tvLevel);
        HallLevelActivity levels = startNext(HallLevelActivity.class);
        // The level picker starts with unlimited chosen.
        assertTrue(selected(levels, R.id.tvLevelUnlimit));

        // Choosing any level clears unlimited, and several levels can be chosen at once.
        click(levels, R.id.tvA90);
        click(levels, R.id.tvB75);
        assertTrue(!selected(levels, R.id.tvLevelUnlimit) && selected(levels, R.id.tvB75));
        // The explanation opens a screen of its own on top of the picker.
        click(levels, R.id.layLevelDesc);
        HallLevelDescActivity desc = startNext(HallLevelDescActivity.class);
        assertEquals("车况等级说明", text(desc, R.id.top_center_text));
        confirm(screen, levels);
        // The chosen levels are joined with a space.
        assertEquals("A90 B75", text(screen, R.id.tvLevel));
    }

    @Test
    public void filterButtonsKeepUnlimitedExclusiveAndPickersResetToUnlimited() {
        MainActivity main = launchLoggedIn("dealer01");
        HallScreenActivity screen = openFilter(openHall(main));
        // Two price bands can be chosen together, and choosing any band turns unlimited off.
        click(screen, R.id.tvLessThree);
        click(screen, R.id.tvThreeToFive);
        assertTrue(!selected(screen, R.id.tvPriceUnLimit) && selected(screen, R.id.tvLessThree));
        // Choosing unlimited clears every band.
        click(screen, R.id.tvPriceUnLimit);
        assertTrue(selected(screen, R.id.tvPriceUnLimit) && !selected(screen, R.id.tvLessThree) && !selected(screen, R.id.tvThreeToFive));
        // A second tap removes the age band. With no band left, unlimited is chosen again on its
        // own.
        click(screen, R.id.tvLessTwo);
        click(screen, R.id.tvLessTwo);
        assertTrue(selected(screen, R.id.tvAgeUnLimit) && !selected(screen, R.id.tvLessTwo));
        click(screen, R.id.layFocus);
        // Reset also turns the focus toggle back off.
        click(screen, R.id.tvReset);
        assertEquals(R.drawable.hall_icon_choice_non, toggleIcon(screen, R.id.ivFocus));

        click(screen, R.id.layBrand);
        HallScreenItemActivity picker = startNext(HallScreenItemActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.listview);
        // The brand picker opens with unlimited chosen.
        assertTrue(selected(picker, R.id.tvUnlimit));
        clickRow(list, "宝马");
        clickRow(list, "奥迪");
        assertTrue(!selected(picker, R.id.tvUnlimit));
        // Unlimited drops both brands that were chosen.
        click(picker, R.id.tvUnlimit);
        assertTrue(selected(picker, R.id.tvUnlimit));
        clickRow(list, "宝马");
        ((EditText) picker.findViewById(R.id.search_query)).setText("xyz");
        // A search with no match empties the list but keeps the brand already chosen.
        until("no match", () -> rows(list).isEmpty());
        confirm(screen, picker);
        assertEquals("宝马", text(screen, R.id.tvBrand));
    }

    @Test
    public void regionPickerTapsActOnTheListShownAndUnlimitedClearsAnEarlierChoice() throws Exception {
        MainActivity main = launchLoggedIn("dealer01");
        HallScreenActivity screen = openFilter(openHall(main));
        click(screen, R.id.layCity);
        HallScreenItemActivity picker = startNext(HallScreenItemActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.listview);
        ((EditText) picker.findViewById(R.id.search_query)).setText("sh");
        // the search has run in the background; the whole list is still on screen when it is tapped
        FutureTask<Void> searched = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(searched);
        searched.get();
        // A tap taken from the whole list must choose 安徽, not the row at the same position in the
        // search result.
        clickRow(list, "安徽");
        until("the search result", () -> rows(list).equals(Arrays.asList("山东", "上海")));
        confirm(screen, picker);
        assertEquals("安徽", text(screen, R.id.tvCity));

        click(screen, R.id.layCity);
        HallScreenItemActivity again = startNext(HallScreenItemActivity.class);
        // Reopening the picker with a region already chosen leaves unlimited off.
        assertTrue(!selected(again, R.id.tvUnlimit));
        click(again, R.id.tvUnlimit);
        assertTrue(selected(again, R.id.tvUnlimit));
        confirm(screen, again);
        // Unlimited clears the earlier region, and the screen shows 不限.
        assertEquals("不限", text(screen, R.id.tvCity));
    }
}
