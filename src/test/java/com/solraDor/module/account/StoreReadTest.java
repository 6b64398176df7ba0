/*
 * Checks the must-read hub on the account tab without logging in. Each row opens its own web page
 * screen, and each screen is logged under the title it shows. Robolectric's WebView renders
 * nothing, so page takes the URL the screen last loaded and fetches it over HTTP. The test then
 * looks for the heading text in that body.
 */
package com.solraDor.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.main.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StoreReadTest extends AppTestBase {

    /** The page the screen's WebView loaded, as the stand-in serves it. */
    static String page(Activity activity) throws Exception {
        String url = shadowOf((WebView) activity.findViewById(R.id.urlWeb)).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The URL is the assertion message, so a wrong page address shows in the failure.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void mustReadRowsOpenTheirPagesWithoutLogin() throws Exception {
        MainActivity main = launch();
        account(main).findViewById(R.id.llStoreRead).performClick();
        idle();
        StoreReadActivity hub = startNext(StoreReadActivity.class);

        // The hub stays open behind each page, so its rows can be tapped one after another.
        click(hub, R.id.llAfterSale);
        assertTrue(page(startNext(AfterSalesActivity.class)).contains("售后服务"));
        click(hub, R.id.llTransactionRules);
        assertTrue(page(startNext(TransactionRulesActivity.class)).contains("交易规则"));
        click(hub, R.id.llMembership);
        assertTrue(page(startNext(MembershipActivity.class)).contains("会员说明"));
        click(hub, R.id.llNewbieGuide);
        assertTrue(page(startNext(NewbieGuideActivity.class)).contains("新手指南"));
    }

    @Test
    public void pagesAreRecordedUnderTheTitlesTheyShow() {
        MainActivity main = launch();
        account(main).findViewById(R.id.llStoreRead).performClick();
        idle();
        StoreReadActivity hub = startNext(StoreReadActivity.class);
        click(hub, R.id.llAfterSale);
        // Both the hub and the page it opened are checked.
        for (Activity page : new Activity[]{hub, startNext(AfterSalesActivity.class)}) {
            String title = ((TextView) page.findViewById(R.id.top_center_text)).getText().toString();
            // Each screen must have logged "page start" followed by exactly the title its top bar
            // displays, under the StatService tag.
            assertTrue(title, ShadowLog.getLogsForTag("StatService").stream().anyMatch(l -> ("page start " + title).equals(l.msg)));
        }
    }
}
