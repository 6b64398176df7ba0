/*
 * Tests the two account record screens, deposit details and online-pay records, which open from
 * the account tab of a logged-in main screen. They check how each screen's pull-to-refresh ends
 * and what its rows show. Each test taps an entry on the tab and picks up the started activity. It
 * then either queues the server's next reply for the screen's service or lets the default records
 * load. loadedList and refreshEnded advance the main looper past the automatic refresh, so each
 * must run right after the screen starts or after a pull.
 */
package com.solraDor.module.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.main.MainActivity;

import java.time.Duration;

import org.junit.Test;

public class AccountRecordsTest extends AppTestBase {

    /** The list once its rows arrived, laid out so that its rows are bound. */
    static RecyclerView loadedList(Activity activity, int rows) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.depositListview);
        // the list refreshes by itself shortly after it shows, and asks 1.5 s into the refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        // Waits only for at least the requested count. The callers assert the exact count
        // separately, so extra rows would pass here but fail there.
        waitFor("the list rows", () -> list.getAdapter().getItemCount() >= rows);
        // A RecyclerView binds no child rows until it is measured and laid out. This fixed 480 by
        // 4000 box leaves room for the rows that rowText later reads by index.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * row is a child index, not an adapter position. The two agree only while the list is
     * unscrolled, as it is just after loadedList.
     */
    static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Once the list has asked (1.5 s into its refresh): the header says the refresh is complete and slides away, the loading view is gone. */
    static void refreshEnded(Activity activity) {
        // Same 1.7 s step as loadedList, which passes the 1.5 s point at which the list asks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        settled();
        assertEquals(activity.getString(R.string.ptr_header_refresh_complete), text(activity, R.id.tvHeaderTextTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.layLoading).getVisibility());
        // The extra 300 ms runs the header's slide-away before the caller pulls again or finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The records screen ends its refresh on a reply without a list (no records), an error reply and a server error. */
    void refreshEndsWhateverTheAnswer(Class<? extends Activity> screen, int entry, int service) {
        MainActivity main = launchLoggedIn("dealer01");
        // An empty result object, with no list inside it, is the first of the three answers. It is
        // queued before the tap so that the screen's first automatic load receives it.
        server.replyNext(service, JsonParser.parseString("{\"result\":{}}").getAsJsonObject());
        account(main).findViewById(entry).performClick();
        idle();
        Activity records = startNext(screen);
        refreshEnded(records);

        // ERROR_REPLY and DOWN_REPLY come from AppTestBase. Each is queued before its pull so that
        // the pull's request gets it.
        server.replyNext(service, ERROR_REPLY);
        pull(records.findViewById(R.id.depositPtrLayout));
        refreshEnded(records);

        server.replyNext(service, DOWN_REPLY);
        pull(records.findViewById(R.id.depositPtrLayout));
        refreshEnded(records);
    }

    @Test
    public void depositRefreshEndsWhateverTheAnswer() {
        refreshEndsWhateverTheAnswer(AccountDepositActivity.class, R.id.llDeposit, 10044);
    }

    @Test
    public void onlinePayRefreshEndsWhateverTheAnswer() {
        refreshEndsWhateverTheAnswer(OnlinepayRecordActivity.class, R.id.llOnlinepay, 10045);
    }

    @Test
    public void depositDetailsListTheMerchantsDepositsNewestFirst() {
        MainActivity main = launchLoggedIn("dealer01");
        account(main).findViewById(R.id.llDeposit).performClick();
        idle();
        AccountDepositActivity deposits = startNext(AccountDepositActivity.class);
        // dealer01's default data has three deposits. Row 0 is the newest and row 2 the oldest.
        RecyclerView list = loadedList(deposits, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, deposits.findViewById(R.id.layLoading).getVisibility());
        assertEquals("提取押金", rowText(list, 0, R.id.typeItem));
        // Amounts carry a sign and thousands grouping but no decimals, while the balance keeps two
        // decimals.
        assertEquals("-10,000元", rowText(list, 0, R.id.priceItem));
        assertEquals("余额 50,000.00元", rowText(list, 0, R.id.balanceItem));
        assertEquals("充值押金", rowText(list, 2, R.id.typeItem));
        assertEquals("+20,000元", rowText(list, 2, R.id.priceItem));
        assertEquals("余额 20,000.00元", rowText(list, 2, R.id.balanceItem));
    }

    @Test
    public void onlinePayRecordsShowMethodStatusAndAmount() {
        MainActivity main = launchLoggedIn("dealer01");
        account(main).findViewById(R.id.llOnlinepay).performClick();
        idle();
        OnlinepayRecordActivity records = startNext(OnlinepayRecordActivity.class);
        RecyclerView list = loadedList(records, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("北京 京P·5B2**", rowText(list, 0, R.id.cityAndLicenceItem));
        assertEquals("支付方式：大额支付", rowText(list, 0, R.id.paymentTypeItem));
        assertEquals("支付成功", rowText(list, 0, R.id.paymentStatusItem));
        assertEquals("-111,800元", rowText(list, 0, R.id.totalPriceItem));
        assertEquals("车款支付", rowText(list, 0, R.id.descItem));
        assertEquals("备注：大额支付", rowText(list, 0, R.id.txnRemarkItem));
    }
}
