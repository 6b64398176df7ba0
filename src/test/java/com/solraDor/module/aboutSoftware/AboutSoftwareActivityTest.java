package com.solraDor.module.aboutSoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.main.MainActivity;
import com.solraDor.utils.downloadapk.UpdateConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutSoftwareActivityTest extends AppTestBase {

    @Before
    public void freshProcess() {
        // a new process has had no version reply yet
        UpdateConfig.latestVersion = null;
    }

    @Test
    public void aboutShowsTheVersionAndOffersTheNewRelease() {
        server.publishRelease("1.2.0", "3", "修复若干问题");
        MainActivity main = launch();
        AboutSoftwareActivity about = openAbout(main);
        assertEquals("v 1.0.0", text(about, R.id.versions_update_textview));
        waitFor("the update button", () -> about.findViewById(R.id.about_update_button).getVisibility() == View.VISIBLE
                && "1.2.0".equals(UpdateConfig.latestVersion));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(about, R.id.about_update_button);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, offer);
        assertTrue(offer.isShowing());
        assertEquals("修复若干问题", org.robolectric.Shadows.shadowOf(offer).getMessage().toString());
    }

    @Test
    public void aReleaseThatTheServerSaysNeedsNoUpdateHidesTheButtonWithANotice() {
        server.publishRelease("1.2.0", "4", "");
        AboutSoftwareActivity about = openAbout(launch());
        waitFor("the version reply", () -> "1.2.0".equals(UpdateConfig.latestVersion));
        idle();
        assertEquals(View.INVISIBLE, about.findViewById(R.id.about_update_button).getVisibility());
        assertEquals(about.getString(R.string.soft_update_no), ShadowToast.getTextOfLatestToast());
    }

    private AboutSoftwareActivity openAbout(MainActivity main) {
        account(main).findViewById(R.id.llAboutSoftware).performClick();
        return startNext(AboutSoftwareActivity.class);
    }
}
