/*
 * Drives the merchant detail screen of the logged-in user end to end, and checks each edit both on
 * screen and in the test server's stored record. Every test reaches the screen through the details
 * helper, which taps the user row of the account tab. The edits go out on service 10041. Calling
 * server.replyNext(10041, ERROR_REPLY) makes the next reply an error, so the failure toasts can be
 * checked. Dates are picked on the images screen, which opens from the detail screen.
 */
package com.solraDor.module.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.solraDor.AppTestBase;
import com.solraDor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UserDetailTest extends AppTestBase {

    /** The merchant details, from the user row of the account tab. */
    UserDetailActivity details(String loginName) {
        // The click on ll_user is expected to start UserDetailActivity. idle runs the click's
        // queued work before startNext builds the screen from the started intent.
        account(launchLoggedIn(loginName)).findViewById(R.id.ll_user).performClick();
        idle();
        return startNext(UserDetailActivity.class);
    }

    @Test
    public void detailsShowTheMerchantAndOneFieldEditIsSaved() {
        UserDetailActivity details = details("dealer01");
        assertEquals("dealer01", text(details, R.id.tvLoginName));
        assertEquals("企业商户", text(details, R.id.tvBelong));
        assertEquals("王强", text(details, R.id.tvContactName));
        assertEquals("6222020000000001001", text(details, R.id.tvCardNo));

        // Tapping the firm-phone row opens an edit field filled with the stored number. For this
        // edit, bt_alter_password serves as the save button.
        click(details, R.id.layFirmPhone);
        assertEquals("021-59990001", text(details, R.id.etFirmPhone));
        CompleteInformationTest.type(details, R.id.etFirmPhone, "021-59990009");
        click(details, R.id.bt_alter_password);

        // The save completes later, so the screen and the server record are read only after the
        // success toast has appeared.
        waitFor("the edit to be saved", () -> "编辑公司电话成功!".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals("021-59990009", text(details, R.id.tvFirmPhone));
        // User 1001 is dealer01's record on the server, so the saved value must reach the server
        // as well as the screen.
        assertEquals("021-59990009", CompleteInformationTest.detail(server, 1001).get("companyPhone").getAsString());
    }

    @Test
    public void contactPhoneChangeNeedsTheCaptchaAndTheRightSmsCode() {
        UserDetailActivity details = details("dealer01");
        click(details, R.id.layPhone);
        CompleteInformationTest.type(details, R.id.register_phonenumber, "13900000011");
        // The captcha answer is read from the server once it has issued one for this number. The
        // SMS code is requested only after that answer is typed in.
        waitFor("the captcha picture", () -> server.captchaCode("13900000011") != null);
        CompleteInformationTest.type(details, R.id.kaptchaEditText, server.captchaCode("13900000011"));
        click(details, R.id.register_get_auth_code);
        waitFor("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String sms = server.smsCode("13900000011");
        // The wrong code can never equal the real one: if the server sent 000000, the test types
        // 111111, and otherwise it types 000000.
        CompleteInformationTest.type(details, R.id.register_auth_code, sms.equals("000000") ? "111111" : "000000");
        click(details, R.id.bt_alter_password);
        assertEquals("短信验证码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        CompleteInformationTest.type(details, R.id.register_auth_code, sms);
        click(details, R.id.bt_alter_password);

        waitFor("the phone to be saved", () -> "更新信息成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals("13900000011", text(details, R.id.tvPhone));
        assertEquals("13900000011", CompleteInformationTest.detail(server, 1001).get("linkmanPhone").getAsString());
    }

    @Test
    public void sexIsPickedInThePopup() {
        UserDetailActivity details = details("dealer01");
        assertEquals("男", text(details, R.id.tvSex));
        click(details, R.id.laySex);
        // The sex choices live in a popup window, which is taken from the application shadow as
        // the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_sex_female).performClick();
        idle();

        assertEquals("女", text(details, R.id.tvSex));
        waitFor("the sex to be saved", () -> "更新信息成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server record stores female as 2.
        assertEquals(2, CompleteInformationTest.detail(server, 1001).get("sex").getAsInt());
    }

    @Test
    public void certificateDatePickedOnTheImagesScreenIsSavedAtOnce() {
        UserDetailActivity details = details("apply04");
        click(details, R.id.layImages);
        CompleteInformationActivity images = startNext(CompleteInformationActivity.class);
        // The month argument counts from zero, so 2035, 8, 30 picks September 30 and the label
        // reads 2035-09-30. Picking a date saves it at once, with no confirm step.
        CompleteInformationTest.pickDate(images, R.id.licenceValidityDateTo, 2035, 8, 30);

        assertEquals("2035-09-30", text(images, R.id.licenceValidityDateTo));
        waitFor("the date to be saved", () -> "更新信息成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2035-09-30", CompleteInformationTest.detail(server, 1004).get("yyzzEndDate").getAsString());

        // The primed error covers only the next update, so the second pick, the start date, is the
        // one that gets refused.
        server.replyNext(10041, ERROR_REPLY);
        CompleteInformationTest.pickDate(images, R.id.licenceValidityDateForm, 2015, 8, 30);
        waitFor("the refusal", () -> "更新信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void identityDateAnsweredByAnErrorReplySaysItFailed() {
        UserDetailActivity details = details("newbie03");
        click(details, R.id.layImages);
        CompleteInformationActivity images = startNext(CompleteInformationActivity.class);
        server.replyNext(10041, ERROR_REPLY);
        CompleteInformationTest.pickDate(images, R.id.identityValidityDateTo, 2040, 2, 1);

        waitFor("the refusal", () -> "更新信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editsAnsweredByAnErrorReplySayTheyFailedAndKeepTheStoredDetails() {
        UserDetailActivity details = details("dealer01");
        // Each primed error covers a single request, so it is primed again before the firm-phone
        // save.
        server.replyNext(10041, ERROR_REPLY);
        click(details, R.id.laySex);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_sex_female).performClick();
        waitFor("the refusal", () -> "更新信息失败".equals(ShadowToast.getTextOfLatestToast()));

        server.replyNext(10041, ERROR_REPLY);
        click(details, R.id.layFirmPhone);
        CompleteInformationTest.type(details, R.id.etFirmPhone, "021-59990009");
        click(details, R.id.bt_alter_password);
        waitFor("the refusal", () -> "编辑公司电话失败!".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the app's cached user detail still holds the original firm phone.
        assertEquals("021-59990001", details.getApp().getUserDetail().getCompanyPhone());
    }
}
