/*
 * Walks the membership application form from the account tab's entry through its personal or firm
 * page, date pickers, bank card page and submit, then reads back what the server stored. Each test
 * first seeds the document photos by posting them to service 10041, so only the typed fields and
 * dates are exercised. detail reads the saved record through service 10040. pickDate reads
 * ShadowDialog.getLatestDialog, so it must run right after the click that shows the picker. The
 * last test shows the order of the checks: ID number, validity dates, holder name, then bank card
 * photo.
 */
package com.solraDor.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

public class CompleteInformationTest extends AppTestBase {

    /** The merchant's detail as the stand-in now holds it (10040). */
    static JsonObject detail(StandInServer server, long userId) {
        // Asks the server directly by userId without going through the app, so the result reflects
        // whatever the form's submit saved.
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        return server.request(10040, null, body).getAsJsonObject("result");
    }

    /** Opens the date picker of a date field and picks the date (month counted from 0, as the picker does). */
    static void pickDate(Activity activity, int id, int year, int month0, int day) {
        click(activity, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 2020, 2, 1 shows in the field as 2020-03-01.
        picker.updateDate(year, month0, day);
        // The positive button fires the dialog's date-set callback, which fills the field. idle
        // then runs anything that callback posted.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Sets the text directly, without focus or key events, so only text-change listeners see it.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** From the account tab's "会员申请" entry to the information form. */
    CompleteInformationActivity openApplication(String loginName) {
        MainActivity main = launchLoggedIn(loginName);
        TextView entry = (TextView) account(main).findViewById(R.id.tv_account_upgrade);
        // Asserting the label first makes a login in the wrong state fail here rather than later
        // at startNext.
        assertEquals("会员申请", entry.getText().toString());
        entry.performClick();
        idle();
        return startNext(CompleteInformationActivity.class);
    }

    void fillBankCard(CompleteInformationActivity form, String holder) {
        type(form, R.id.etCardUser, holder);
        type(form, R.id.etCardBank, "中国农业银行南京分行");
        // A fixed card number, which the personal test reads back from the saved detail.
        type(form, R.id.etCardNo, "6228480000001003");
    }

    @Test
    public void personalApplicationSavesTheFormAndGoesOnToTheUpgrade() {
        // Seeds both ID card sides and picOne for user 1003. picOne is the bank card photo, so
        // without it the submit would stop at the photo check, as the last test shows.
        JsonObject photos = new JsonObject();
        photos.addProperty("userId", 1003);
        photos.addProperty("idCardFront", "/images/doc-1003-1.png");
        photos.addProperty("idCardOpposite", "/images/doc-1003-2.png");
        photos.addProperty("picOne", "/images/doc-1003-6.png");
        server.request(10041, null, photos);
        CompleteInformationActivity form = openApplication("newbie03");

        type(form, R.id.etCompanyCode, "32010219800101123X");
        pickDate(form, R.id.identityValidityDateForm, 2020, 2, 1);
        // Month 11 is December, which gives the 2040-12-31 end date asserted below.
        pickDate(form, R.id.identityValidityDateTo, 2040, 11, 31);
        assertEquals("2020-03-01", text(form, R.id.identityValidityDateForm));
        click(form, R.id.tvPersonalNext);
        fillBankCard(form, "赵磊");
        click(form, R.id.tvSubmit);

        // A successful submit finishes the form. The save goes over the network, so the state is
        // polled rather than checked once.
        waitFor("the form to close", form::isFinishing);
        startNext(UpgradeActivity.class);
        JsonObject saved = detail(server, 1003);
        assertEquals("32010219800101123X", saved.get("companyCode").getAsString());
        assertEquals("2020-03-01", saved.get("sfzBeginDate").getAsString());
        assertEquals("2040-12-31", saved.get("sfzEndDate").getAsString());
        assertEquals("6228480000001003", saved.get("cardNo").getAsString());
        // A personal application is saved with auditStatus 0 and moves on to the upgrade screen,
        // while the firm application below is saved with 1 and a toast.
        assertEquals(0, saved.get("auditStatus").getAsInt());
    }

    @Test
    public void firmApplicationIsSentForAudit() throws Exception {
        // A firm supplies organization and tax registration photos instead of ID cards, and picOne
        // is still the bank card photo.
        JsonObject photos = new JsonObject();
        photos.addProperty("userId", 1004);
        photos.addProperty("organization", "/images/doc-1004-4.png");
        photos.addProperty("taxRegistration", "/images/doc-1004-5.png");
        photos.addProperty("picOne", "/images/doc-1004-6.png");
        server.request(10041, null, photos);
        CompleteInformationActivity form = openApplication("apply04");

        type(form, R.id.etCompanyCode, "C320500004");
        pickDate(form, R.id.licenceValidityDateForm, 2016, 0, 1);
        pickDate(form, R.id.licenceValidityDateTo, 2036, 0, 1);
        pickDate(form, R.id.organizationValidityDateForm, 2016, 5, 1);
        pickDate(form, R.id.organizationValidityDateTo, 2036, 5, 1);
        click(form, R.id.tvPersonalNext);
        // Only on the firm path is ivPicTwo checked as visible after the first page.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ivPicTwo).getVisibility());
        click(form, R.id.tvLicense);
        // The licence link opens an agreement screen whose WebView URL StoreReadTest.page fetches,
        // so its text can be checked.
        assertTrue(StoreReadTest.page(startNext(AgreementActivity.class)).contains("用户服务协议"));
        fillBankCard(form, "苏州恒通汽车贸易有限公司");
        click(form, R.id.tvSubmit);

        waitFor("the form to close", form::isFinishing);
        assertEquals("入会申请成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = detail(server, 1004);
        assertEquals(1, saved.get("auditStatus").getAsInt());
        // Picker month 5 is June, which gives the stored 2036-06-01.
        assertEquals("2036-06-01", saved.get("jgdmzEndDate").getAsString());
        assertEquals("C320500004", saved.get("companyCode").getAsString());
    }

    @Test
    public void applicationRefusesAWrongIdNumberMissingDatesAndAMissingBankCardPhoto() {
        JsonObject photos = new JsonObject();
        photos.addProperty("userId", 1003);
        photos.addProperty("idCardFront", "/images/doc-1003-1.png");
        photos.addProperty("idCardOpposite", "/images/doc-1003-2.png");
        server.request(10041, null, photos);
        CompleteInformationActivity form = openApplication("newbie03");

        // Ten characters is too short for an ID number, so the first page stays open and shows the
        // ID toast.
        type(form, R.id.etCompanyCode, "3201021980");
        click(form, R.id.tvPersonalNext);
        assertEquals("请输入正确的身份证号码！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.etCompanyCode, "32010219800101123X");
        click(form, R.id.tvPersonalNext);
        // With a valid number, the missing validity dates are the next check to fail.
        assertEquals("请选择您的证件有效期！", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.identityValidityDateForm, 2020, 2, 1);
        pickDate(form, R.id.identityValidityDateTo, 2040, 2, 1);
        click(form, R.id.tvPersonalNext);

        // A punctuation mark in the holder name fails the name check before any photo check runs.
        type(form, R.id.etCardUser, "赵磊!");
        click(form, R.id.tvSubmit);
        assertEquals("请输入正确的持卡人姓名", ShadowToast.getTextOfLatestToast());
        fillBankCard(form, "赵磊");
        click(form, R.id.tvSubmit);
        assertEquals("请上传银行卡正面照片！", ShadowToast.getTextOfLatestToast());
        // settled lets pending work finish, so the two checks below show the form stayed open and
        // no card number was saved.
        settled();
        assertFalse(form.isFinishing());
        assertFalse(detail(server, 1003).has("cardNo"));
    }
}
