/*
 * Exercises the message centre opened from the home's icon. It covers paging in tens with
 * load-more, a pull refresh back to page one, read colouring, the message detail, the last page,
 * and failed or error replies. Each test first builds server state, such as deal messages through
 * win, then opens the centre with messageCentre and waits on row counts as pages arrive after the
 * app's delays.
 */
package com.solraDor.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solraDor.R;
import com.solraDor.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InfoTest extends HomeTestBase {

    @Test
    public void messageCentrePagesRefreshesAndOpensARow() {
        win(1, 3, 4, 5, 6, 7, 8); // 5 seeded + 7 = 12, two pages of 10
        // Entry 0 of the newest-first server list is the message the centre shows first, still
        // unread.
        String newest = messages(1001).get(0).getAsJsonObject().get("messageInfoTitle").getAsString();
        InfoActivity info = messageCentre(dealer());
        RecyclerView list = (RecyclerView) info.findViewById(R.id.infoListView);
        waitFor("page 1", () -> rows(list) == 10);

        // Scrolling far past the end triggers load-more, and 1100 ms covers its delay.
        list.scrollBy(0, 100000);
        advance(1100);
        waitFor("page 2", () -> rows(list) == 12);

        // Back at the top, a pull reloads page 1 only, so the count drops from 12 to 10.
        list.scrollToPosition(0);
        idle();
        pull(info.findViewById(R.id.infoPtrLayout));
        advance(1600);
        waitFor("page 1 again", () -> rows(list) == 10);

        // the newest message is unread; a tap colours it read and opens its detail
        TextView title = find(list, newest);
        // gray1 marks unread and gray2 read; the colour changes on the tap itself.
        assertEquals(color(R.color.gray1), title.getCurrentTextColor());
        rowOf(list, title).performClick();
        assertEquals(color(R.color.gray2), title.getCurrentTextColor());
        Intent detail = nextStarted();
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getIntExtra("infoId", 0) > 0);
    }

    @Test
    public void messageDetailShowsTheMessageAndTheUnreadFall() {
        MainActivity main = dealer();
        HomeFragment home = loadedHome(main);
        assertEquals(R.drawable.common_icon_newmeassage, icon(home));
        // Every message except this one is read elsewhere, so one unread message remains until it
        // is opened.
        readAllElsewhere(1001, "您关注的车辆即将开拍");

        InfoActivity info = messageCentre(main);
        RecyclerView list = (RecyclerView) info.findViewById(R.id.infoListView);
        // 5 rows: the seeded messages with no wins.
        waitFor("the list", () -> rows(list) == 5);
        rowOf(list, find(list, "您关注的车辆即将开拍")).performClick();
        InfoDetailActivity detail = startNext(InfoDetailActivity.class);
        waitFor("the detail", () -> text(detail, R.id.tvTitle).equals("您关注的车辆即将开拍"));
        assertTrue(text(detail, R.id.tvContent).startsWith("您关注的奥迪 Q5"));

        // back on the home, nothing is unread any more
        comesBack(main, null);
        // The home's reload after coming back finds nothing unread.
        waitFor("the plain icon", () -> icon(home) == R.drawable.common_icon_meassage);
    }

    @Test
    public void lastPageAndMissingMessage() {
        win(1, 3, 4, 5, 6); // exactly one full page
        InfoActivity info = messageCentre(dealer());
        RecyclerView list = (RecyclerView) info.findViewById(R.id.infoListView);
        waitFor("page 1", () -> rows(list) == 10);
        list.scrollBy(0, 100000);
        advance(1100);
        waitFor("the last-page toast", () -> str(R.string.lastpage).equals(ShadowToast.getTextOfLatestToast()));
        // Ten messages fill page 1 exactly, so the load-more adds nothing and the last-page toast
        // and footer show.
        assertEquals(10, rows(list));
        waitFor("the no-more footer", () -> find(list, str(R.string.ptr_footer_nomore)) != null);

        // a message that is gone: the detail stops loading
        InfoDetailActivity detail = build(InfoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class).putExtra("infoId", 999));
        // 999 names no message, and the only requirement is that the loading view stops showing.
        waitFor("loading to end", () -> detail.findViewById(R.id.layLoading).getVisibility() != View.VISIBLE);

        // an error reply with no result: the detail stops loading too
        server.replyNext(10039, ERROR_REPLY);
        InfoDetailActivity failed = build(InfoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class).putExtra("infoId", 1));
        waitFor("loading to end", () -> failed.findViewById(R.id.layLoading).getVisibility() != View.VISIBLE);
    }

    @Test
    public void failedLoadsEndAndCanBeTriedAgain() {
        win(1, 3, 4, 5, 6, 7, 8); // two pages
        InfoActivity info = messageCentre(dealer());
        RecyclerView list = (RecyclerView) info.findViewById(R.id.infoListView);
        waitFor("page 1", () -> rows(list) == 10);

        // page 2 fails; the next load-more brings it
        server.replyNext(10038, null);
        // The failure armed just above hits only the next message-list reply, so the retry below
        // gets page 2.
        list.scrollBy(0, 100000);
        advance(1100);
        settled();
        assertEquals(10, rows(list));
        // The list has to go back to the top and down to the end again before load-more fires a
        // second time.
        list.scrollToPosition(0);
        idle();
        list.scrollBy(0, 100000);
        advance(1100);
        waitFor("page 2", () -> rows(list) == 12);

        // a failed pull still ends
        list.scrollToPosition(0);
        idle();
        // A failed pull keeps the 12 rows already shown.
        server.replyNext(10038, null);
        pull(info.findViewById(R.id.infoPtrLayout));
        refreshed(info.getWindow().getDecorView(), 1500);
        assertEquals(12, rows(list));
    }

    /** The home's message icon opens the message centre; its first page loads 1.5 s after it starts refreshing. */
    private InfoActivity messageCentre(MainActivity main) {
        click(loadedHome(main).getView(), R.id.iv_home_info);
        InfoActivity info = startNext(InfoActivity.class);
        // 1800 ms leaves 300 ms past the first-page delay for the reply.
        advance(1800);
        return info;
    }
}
