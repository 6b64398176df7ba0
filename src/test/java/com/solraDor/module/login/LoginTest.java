/*
 * Covers the account flows against the test server. These are login and its replay at the next
 * start, the three-step register with captcha, SMS code and area choice, password recovery and
 * change, and logout. They also include the forced logout when the same dealer logs in elsewhere,
 * the register form's link page, and the refusals along the way. Tests type into the real screens
 * and click, then check BaseApplication's state, toasts, started intents and the server's own
 * records. Helpers clear the record of started activities before a tap, so the next started intent
 * belongs to that tap.
 */
package com.solraDor.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.base.BaseApplication;
import com.solraDor.module.account.CompleteInformationActivity;
import com.solraDor.module.account.UserDetailActivity;
import com.solraDor.module.login.controller.LinkSpan;
import com.solraDor.module.main.MainActivity;
import com.solraDor.module.main.area.AreaChoiceActivity;
import com.solraDor.module.main.area.entity.Province;
import com.solraDor.module.person.userinfo.AlterPassWordActivity;
import com.solraDor.ui.sort.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * The register test checks that the server stored exactly this number for the new dealer.
     */
    private static final String NEW_PHONE = "13912345678";

    @Test
    public void loginFromTheAccountTabComesBackLoggedIn() {
        MainActivity main = launch();
        LoginActivity login = openLogin(main);
        type(login, R.id.loginName, "dealer01");
        type(login, R.id.login_password, "abc123");
        click(login, R.id.bt_login);
        // Finishing the login screen is the sign that the login and its follow-up loads are done.
        waitFor("login and user detail", login::isFinishing);
        assertTrue(app().isLoggedIn());
        assertEquals("dealer01", app().getUserDetail().getLoginName());
        // A login started from the account tab comes back to it, tab 4.
        assertEquals(4, main.getTabFragment().getCurrentTab());
    }

    @Test
    public void savedLoginIsReplayedAtTheNextStart() {
        launchLoggedIn("dealer01");
        String token = app().getToken();
        // A second launch starts a new main screen in the same application, which replays the
        // saved login.
        launch();
        assertTrue(app().isLoggedIn());
        // The replay reuses the saved token instead of logging in again.
        assertEquals(token, app().getToken());
        assertEquals(1001L, app().getUserEntity().getUserId());
        // the login name typed at the login stays saved through the replay; the password is not kept
        SharedPreferences saved = app().getSharedPreferences("chengxiangpai_preferences_name", Context.MODE_PRIVATE);
        // The key is named phone but holds the login name that was typed.
        assertEquals("dealer01", saved.getString("phone", null));
        // containsValue scans every saved value, so the password is stored under no key at all.
        assertFalse(saved.getAll().containsValue("abc123"));
    }

    @Test
    public void registerInThreeStepsLogsTheNewDealerIn() {
        RegisterActivity register = openRegister(launch());
        type(register, R.id.register_login_name, "newdealer9");
        type(register, R.id.register_password, "abc123");
        type(register, R.id.register_password_again, "abc123");
        passCaptchaAndSms(register, R.id.register_phonenumber, R.id.register_get_auth_code, R.id.register_auth_code, NEW_PHONE);
        click(register, R.id.register_next);
        // Step 2's name field exists only after next has succeeded.
        assertNotNull(register.findViewById(R.id.register_user_name));

        type(register, R.id.register_user_name, "新锐车行");
        type(register, R.id.register_contact_name, "张三");
        click(register, R.id.ll_register_address);
        ShadowActivity.IntentForResult forResult = shadowOf(register).getNextStartedActivityForResult();
        // The area screen is started for result with request code 10. The test builds it from that
        // intent and later hands its result back by hand.
        assertEquals(10, forResult.requestCode);
        // the provinces sorted by pinyin, with a side bar of their letters; a province shows its cities
        AreaChoiceActivity area = build(AreaChoiceActivity.class, forResult.intent);
        waitFor("provinces", () -> list(area, R.id.fram_slidecontent_menu).getCount() > 0);
        ListView provinces = list(area, R.id.fram_slidecontent_menu);
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < provinces.getCount(); i++) {
            letters.add(((Province) provinces.getAdapter().getItem(i)).getSortLetters());
        }
        // Eight provinces sorted by pinyin letter, three of which share S.
        assertEquals("[A, B, G, J, S, S, S, Z]", letters.toString());
        SideBar sideBar = (SideBar) area.findViewById(R.id.sidebar);
        // The touch lands in the middle of the 19th of 27 equal slots (18.5 / 27 of the height),
        // which the assert shows is S. The list then selects the first S, position 4, after A, B,
        // G and J.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, sideBar.getHeight() * 18.5f / 27, 0));
        assertEquals("S", text(area, R.id.tv_dialog));
        assertEquals(4, provinces.getSelectedItemPosition());
        // Position 3 is the J province, 江苏, which has three cities; city 2 is 苏州市.
        provinces.performItemClick(null, 3, 3);
        waitFor("the cities of 江苏", () -> list(area, R.id.fram_slidecontent_content).getCount() == 3);
        list(area, R.id.fram_slidecontent_content).performItemClick(null, 2, 2);
        // The extra key is spelt provniceName, as the area screen writes it.
        assertEquals("江苏", shadowOf(area).getResultIntent().getStringExtra("provniceName"));
        // receiveResult delivers the area screen's code and intent to the register screen as an
        // activity result.
        shadowOf(register).receiveResult(forResult.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertEquals("苏州市", text(register, R.id.register_city));

        click(register, R.id.register_submit);
        waitFor("the success screen", () -> register.findViewById(R.id.register_success) != null);
        assertTrue(text(register, R.id.register_success).contains("newdealer9"));
        assertTrue(app().isLoggedIn());
        // server.login returns the stored user, so the phone carried through all three steps.
        assertEquals("13912345678", server.login("newdealer9", "abc123").get("phone").getAsString());

        // Cleared so that the member button's intent is the next one read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(register, R.id.register_go_member);
        Intent member = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompleteInformationActivity.class.getName(), member.getComponent().getClassName());
        assertEquals(0, member.getExtras().getInt("newMode", -1));
        click(register, R.id.register_go_hall);
        startNext(MainActivity.class);
    }

    @Test
    public void recoveredPasswordLetsTheDealerLogInAgain() {
        LoginActivity login = openLogin(launch());
        // Recovery takes the new password twice, then the same captcha and SMS steps as register.
        click(login, R.id.reset_password_txtview);
        ResetPasswordActivity reset = startNext(ResetPasswordActivity.class);
        type(reset, R.id.et_reset_password_name, "newpw8");
        type(reset, R.id.et_reset_addpassword_name, "newpw8");
        passCaptchaAndSms(reset, R.id.reset_password_phonenumber, R.id.bt_resetpassword_sendauthcode,
                R.id.et_reset_password_authcode, "13800000001");
        click(reset, R.id.bt_resetpassword_submit);
        // forget_go_login appears only on the success view.
        waitFor("the reset result", () -> reset.findViewById(R.id.forget_go_login) != null);
        click(reset, R.id.forget_go_login);

        LoginActivity again = startNext(LoginActivity.class);
        type(again, R.id.loginName, "dealer01");
        type(again, R.id.login_password, "newpw8");
        click(again, R.id.bt_login);
        // A login with the new password shows the server changed it.
        waitFor("login with the new password", again::isFinishing);
        assertTrue(app().isLoggedIn());
    }

    @Test
    public void passwordChangedFromTheMerchantDetails() {
        MainActivity main = launchLoggedIn("dealer01");
        account(main).findViewById(R.id.ll_user).performClick();
        UserDetailActivity detail = startNext(UserDetailActivity.class);
        click(detail, R.id.layPassword);
        AlterPassWordActivity alter = startNext(AlterPassWordActivity.class);
        type(alter, R.id.et_raw_password, "abc123");
        type(alter, R.id.et_new_password, "newpw8");
        type(alter, R.id.et_repetition_new_password, "newpw8");
        click(alter, R.id.bt_alter_password);
        waitFor("the change", alter::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The server accepting newpw8 for user 1001 shows the change was stored, not only toasted.
        assertEquals(1001L, server.login("dealer01", "newpw8").get("userId").getAsLong());
    }

    @Test
    public void logoutFromTheAccountPageEndsTheServerSession() {
        MainActivity main = launchLoggedIn("dealer01");
        String token = app().getToken();
        account(main).findViewById(R.id.exit_login_button).performClick();
        idle();
        assertFalse(app().isLoggedIn());
        // The old token is sent until the server answers without a result, meaning the session is
        // gone.
        waitFor("the server to drop the token", () -> !server.request(10040, token, new JsonObject()).has("result"));
        // The account page shows its login button again.
        assertNotNull(account(main).findViewById(R.id.btnLogin));
    }

    @Test
    public void loginElsewhereForcesLogoutAndThePromptsAnswersLeadBackToATab() {
        MainActivity main = launchLoggedIn("dealer01");
        // A second server login for the same dealer replaces the app's session.
        server.login("dealer01", "abc123");
        account(main);
        // The prompt is an activity, so the test watches started intents, not dialogs.
        waitFor("the forced-logout prompt", () -> {
            Intent next = nextStarted();
            return next != null && LogoutActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertFalse(app().isLoggedIn());

        // a cancel goes to the home tab, except from the account tab; an OK asks for a login
        answer(main, R.id.btCancel);
        // Cancel from the account tab keeps tab 4.
        assertEquals(4, main.getTabFragment().getCurrentTab());
        main.selectTab(3);
        answer(main, R.id.btCancel);
        // From tab 3, cancel goes to the home, tab 0.
        assertEquals(0, main.getTabFragment().getCurrentTab());
        answer(main, R.id.btOk);
        assertEquals(0, main.getTabFragment().getCurrentTab());
        // OK also lands on tab 0 and then starts the login screen.
        startNext(LoginActivity.class);
    }

    @Test
    public void registerFormLinkOpensTheSellCarPageInTheApp() {
        RegisterActivity register = openRegister(launch());
        TextView link = (TextView) register.findViewById(R.id.register_go_web);
        LinkSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), LinkSpan.class);
        // The link is a LinkSpan inside the text, so its onClick is called directly instead of
        // tapping at a position.
        spans[0].onClick(link);
        UrlActivity page = startNext(UrlActivity.class);
        WebView web = (WebView) page.findViewById(R.id.urlWeb);
        // The page loads a path under the server's base URL, so the check does not depend on a
        // host.
        assertEquals(server.baseUrl() + "/sellcar.htm", shadowOf(web).getLastLoadedUrl());
        assertEquals("个人卖车页", text(page, R.id.top_center_text));

        // started with no extras at all, the page still opens
        UrlActivity bare = build(UrlActivity.class, new Intent(RuntimeEnvironment.getApplication(), UrlActivity.class));
        assertEquals("个人卖车页", text(bare, R.id.top_center_text));
    }

    @Test
    public void areaChoiceOutlivesErrorReplies() {
        // no provinces: an empty list
        server.replyNext(10014, ERROR_REPLY);
        // A null intent builds the screen without extras. The armed error reply holds no result,
        // so no provinces reach an adapter.
        AreaChoiceActivity failed = build(AreaChoiceActivity.class, null);
        settled();
        assertEquals(0, list(failed, R.id.fram_slidecontent_menu).getCount());
        // no cities: the provinces stay
        AreaChoiceActivity area = build(AreaChoiceActivity.class, null);
        waitFor("provinces", () -> list(area, R.id.fram_slidecontent_menu).getCount() > 0);
        // Armed after the provinces have loaded, so only the city request for position 3 gets the
        // error.
        server.replyNext(10014, ERROR_REPLY);
        list(area, R.id.fram_slidecontent_menu).performItemClick(null, 3, 3);
        settled();
        // list() gives a new, empty ListView when the pane has no adapter, so 0 covers both a
        // missing adapter and an empty one.
        assertEquals(0, list(area, R.id.fram_slidecontent_content).getCount());
    }

    @Test
    public void refusedLogins() {
        MainActivity main = launch();
        LoginActivity login = openLogin(main);
        type(login, R.id.loginName, "dealer01");
        // The button stays disabled until both fields have text.
        assertFalse("login with an empty password", login.findViewById(R.id.bt_login).isEnabled());
        type(login, R.id.login_password, "wrong1");
        click(login, R.id.bt_login);
        waitFor("the server's answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the screen open and the app logged out.
        assertFalse(login.isFinishing());
        assertFalse(app().isLoggedIn());

        login(main, "dealer01");
        // The second server login replaces the session that was just saved, so the next launch
        // does not replay it.
        server.login("dealer01", "abc123");
        launch();
        assertFalse("a saved login replaced elsewhere is not replayed", app().isLoggedIn());
    }

    @Test
    public void refusedRegistrationAndRecoverySteps() {
        MainActivity main = launch();
        RegisterActivity register = openRegister(main);
        type(register, R.id.register_login_name, "newdealer9");
        type(register, R.id.register_password, "abc123");
        type(register, R.id.register_password_again, "abc124");
        passCaptchaAndSms(register, R.id.register_phonenumber, R.id.register_get_auth_code, R.id.register_auth_code, NEW_PHONE);
        click(register, R.id.register_next);
        assertEquals("密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_password_again, "abc123");
        // Picks a code certain to differ from the one the server sent: 111111 if the real one is
        // 000000, otherwise 000000.
        type(register, R.id.register_auth_code, "000000".equals(server.smsCode(NEW_PHONE)) ? "111111" : "000000");
        click(register, R.id.register_next);
        assertEquals("短信验证码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        // The screen is still on step 1, since the step 2 field was never added.
        assertEquals(null, register.findViewById(R.id.register_user_name));

        LoginActivity login = openLogin(main);
        click(login, R.id.reset_password_txtview);
        ResetPasswordActivity reset = startNext(ResetPasswordActivity.class);
        type(reset, R.id.reset_password_phonenumber, "13800000001");
        waitFor("the captcha", () -> server.captchaCode("13800000001") != null);
        // Prefixing x makes a captcha that cannot match.
        type(reset, R.id.kaptchaEditText, "x" + server.captchaCode("13800000001"));
        click(reset, R.id.bt_resetpassword_sendauthcode);
        waitFor("the server's answer", () -> "图形验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // With the captcha refused, no SMS code was made for the number.
        assertEquals(null, server.smsCode("13800000001"));
        // With the right captcha typed, this number is refused at the SMS request because it has
        // no account.
        type(reset, R.id.reset_password_phonenumber, "13900000000");
        waitFor("the captcha", () -> server.captchaCode("13900000000") != null);
        type(reset, R.id.kaptchaEditText, server.captchaCode("13900000000"));
        click(reset, R.id.bt_resetpassword_sendauthcode);
        waitFor("the server's answer", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedPasswordChanges() {
        MainActivity main = launchLoggedIn("dealer01");
        account(main).findViewById(R.id.ll_user).performClick();
        click(startNext(UserDetailActivity.class), R.id.layPassword);
        AlterPassWordActivity alter = startNext(AlterPassWordActivity.class);
        type(alter, R.id.et_raw_password, "abc123");
        type(alter, R.id.et_new_password, "newpw8");
        type(alter, R.id.et_repetition_new_password, "newpw9");
        click(alter, R.id.bt_alter_password);
        // The mismatch is caught on the screen itself, so the toast is already there with no wait.
        assertEquals("新密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(alter, R.id.et_raw_password, "wrong1");
        type(alter, R.id.et_repetition_new_password, "newpw8");
        click(alter, R.id.bt_alter_password);
        // Only the server can judge the old password, so this refusal has to be waited for.
        waitFor("the server's answer", () -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(alter.isFinishing());
        // abc123 still logs in, so neither attempt changed the password.
        assertEquals(1001L, server.login("dealer01", "abc123").get("userId").getAsLong());
    }

    // ---------------------------------------------------------------- helpers

    private static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /** Taps a button of the forced-logout prompt; MainActivity (singleTask) gets the intent that it starts and resumes. */
    private void answer(MainActivity main, int button) {
        // The prompt is built directly, since the one the app started is only seen as an intent.
        LogoutActivity prompt = build(LogoutActivity.class, null);
        // Cleared so that nextStarted returns what the button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(prompt, button);
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // comesBack hands the intent to the existing main screen, the way a singleTask activity
        // receives it.
        comesBack(main, back);
    }

    private LoginActivity openLogin(MainActivity main) {
        // Cleared so that startNext finds the login screen this tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        account(main).findViewById(R.id.btnLogin).performClick();
        return startNext(LoginActivity.class);
    }

    private RegisterActivity openRegister(MainActivity main) {
        LoginActivity login = openLogin(main);
        click(login, R.id.login_password_reg_txtview);
        return startNext(RegisterActivity.class);
    }

    /** Reads the captcha off the picture the screen fetched, asks for the SMS code and types it in. */
    private void passCaptchaAndSms(Activity screen, int phoneId, int smsButtonId, int smsCodeId, String phone) {
        type(screen, phoneId, phone);
        // The server knows the captcha for this phone only once the screen has fetched its
        // picture.
        waitFor("the captcha", () -> server.captchaCode(phone) != null);
        type(screen, R.id.kaptchaEditText, server.captchaCode(phone));
        click(screen, smsButtonId);
        // The SMS code is read only after the sent toast, once the server has made it.
        waitFor("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, smsCodeId, server.smsCode(phone));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        // idle runs work posted in reaction to the new text, so the checks that follow see it.
        idle();
    }

    /** The list in one pane of the area screen (menu: provinces, content: cities); empty until it has an adapter. */
    private static ListView list(Activity area, int paneId) {
        View pane = area.findViewById(paneId);
        ListView list = pane == null ? null : (ListView) pane.findViewById(R.id.listview);
        // Never null: a missing pane or adapter gives a new empty ListView, so getCount() can be
        // polled as 0 while the pane loads.
        return list != null && list.getAdapter() != null ? list : new ListView(area);
    }
}
