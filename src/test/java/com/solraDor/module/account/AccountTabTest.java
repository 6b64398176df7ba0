/*
 * Checks the account tab for three users: a logged-out visitor, a logged-in dealer and a login
 * whose upgrade is under audit. It checks which texts and rows show and which activity each tap
 * starts. Every tap is a performClick followed by idle, so the start request is recorded before
 * startNext or getNextStartedActivity reads it.
 */
package com.solraDor.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.aboutSoftware.AboutSoftwareActivity;
import com.solraDor.module.feedback.FeedbackActivity;
import com.solraDor.module.hall.activity.HallScreenActivity;
import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTabTest extends AppTestBase {

    @Test
    public void loggedOutTabShowsZeroBalanceAndGatesTheMemberRows() {
        MainActivity main = launch();
        View root = account(main);
        // Logged out, the balance shows a bare 0 and the exit-login row is hidden.
        assertEquals("0", text(root, R.id.tvAccountBlance));
        assertEquals(View.GONE, root.findViewById(R.id.layExitLogin).getVisibility());

        // Deposit details need a login, so this tap leads to the login screen, while
        // about-software opens without one.
        root.findViewById(R.id.llDeposit).performClick();
        idle();
        startNext(LoginActivity.class);
        root.findViewById(R.id.llAboutSoftware).performClick();
        idle();
        startNext(AboutSoftwareActivity.class);
        root.findViewById(R.id.btnLogin).performClick();
        idle();
        startNext(LoginActivity.class);
    }

    @Test
    public void loggedInTabShowsNameGradeBalanceAndOpensTheMemberRows() {
        MainActivity main = launchLoggedIn("dealer01");
        View root = account(main);
        assertEquals("dealer01", text(root, R.id.tv_account_username));
        // The grade label and the grouped balance come from dealer01's default detail. The upgrade
        // entry is hidden for this login.
        assertEquals("普通会员", text(root, R.id.tv_account_level));
        assertEquals("50,000", text(root, R.id.tvAccountBlance));
        assertEquals(View.GONE, root.findViewById(R.id.tv_account_upgrade).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layExitLogin).getVisibility());

        root.findViewById(R.id.ll_user).performClick();
        idle();
        startNext(UserDetailActivity.class);
        root.findViewById(R.id.llFeedback).performClick();
        idle();
        startNext(FeedbackActivity.class);
        root.findViewById(R.id.llSubscripe).performClick();
        idle();
        // The subscription row opens the hall screen with a filter extra of 2. A missing extra
        // would read as the default 0 and fail the check.
        Intent subscriptions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HallScreenActivity.class.getName(), subscriptions.getComponent().getClassName());
        assertEquals(2, subscriptions.getIntExtra("filter", 0));

    }

    @Test
    public void upgradeEntryIsDisabledWhileAnApplicationIsUnderAudit() {
        // audit06 has an application under audit, so the entry shows that status and is disabled.
        View root = account(launchLoggedIn("audit06"));
        TextView entry = (TextView) root.findViewById(R.id.tv_account_upgrade);
        assertEquals("升级审核中", entry.getText().toString());
        assertFalse(entry.isEnabled());
        entry.performClick();
        idle();
        // No activity is started, even though performClick was called on the entry directly.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
