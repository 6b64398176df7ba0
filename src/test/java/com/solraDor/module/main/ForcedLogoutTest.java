package com.solraDor.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;


import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.base.BaseApplication;
import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.login.LogoutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The forced-logout prompt's answers, as MainActivity's tab fragment handles them (FORCE_LOGOUT). */
public class ForcedLogoutTest extends AppTestBase {

    @Test
    public void cancelGoesHomeExceptFromTheAccountTabAndOkAsksForALogin() {
        MainActivity main = launchLoggedIn("dealer01");
        main.selectTab(3);
        answer(main, R.id.btCancel);
        assertEquals(0, tabs(main).getCurrentTab());

        main.selectTab(4);
        answer(main, R.id.btCancel);
        assertEquals(4, tabs(main).getCurrentTab());

        ((BaseApplication) RuntimeEnvironment.getApplication()).clearLoginInfo();
        main.selectTab(0);
        answer(main, R.id.btOk);
        assertEquals(0, tabs(main).getCurrentTab());
        startNext(LoginActivity.class);
    }

    /** Taps a button of the prompt; MainActivity (singleTask) gets the intent and resumes. */
    private void answer(MainActivity main, int button) {
        idle();
        LogoutActivity prompt = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(prompt, button);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        comesBack(main, back);
    }

    private static TabHost tabs(MainActivity main) {
        return (TabHost) main.findViewById(R.id.fragment_tab_host);
    }
}
