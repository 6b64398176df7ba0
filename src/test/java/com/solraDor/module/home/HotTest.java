/*
 * Opens the hot activity list from the home's more link. It checks that a row opens its detail,
 * and that failed or error refreshes keep the four activities already loaded. advance(1800) moves
 * past the list's delayed first load before the test waits for rows.
 */
package com.solraDor.module.home;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;


import com.solraDor.R;

import org.junit.Test;

public class HotTest extends HomeTestBase {

    @Test
    public void hotListOpensAnActivitysDetail() {
        click(loadedHome(dealer()).getView(), R.id.tv_hot_activity_more);
        HotActivity hot = startNext(HotActivity.class);
        advance(1800);
        RecyclerView list = (RecyclerView) hot.findViewById(R.id.infoListView);
        waitFor("the activities", () -> rows(list) == 4);

        rowOf(list, find(list, "新会员专享")).performClick();
        HotDetailActivity detail = startNext(HotDetailActivity.class);
        assertEquals("新会员专享", text(detail, R.id.activityTitleItem));
        assertEquals("新注册商户可免费获取三份车辆检测报告。", text(detail, R.id.activityContentItem));
    }

    @Test
    public void failedAndErrorRefreshesKeepTheActivities() {
        click(loadedHome(dealer()).getView(), R.id.tv_hot_activity_more);
        HotActivity hot = startNext(HotActivity.class);
        advance(1800);
        RecyclerView list = (RecyclerView) hot.findViewById(R.id.infoListView);
        waitFor("the activities", () -> rows(list) == 4);
        View root = hot.getWindow().getDecorView();

        // the server fails: the refresh still ends
        server.replyNext(10037, null);
        pull(hot.findViewById(R.id.infoPtrLayout));
        // The header keeps the refreshing text until the failed reply ends the refresh.
        assertEquals(str(R.string.ptr_header_refreshing), text(root, R.id.tvHeaderTextTitle));
        refreshed(root, 1500);
        assertEquals(4, rows(list));

        // an error reply with no result changes nothing
        server.replyNext(10037, ERROR_REPLY);
        pull(hot.findViewById(R.id.infoPtrLayout));
        // 2000 ms covers the 1500 ms refresh delay used above, plus the reply.
        advance(2000);
        settled();
        assertEquals(4, rows(list));
    }
}
