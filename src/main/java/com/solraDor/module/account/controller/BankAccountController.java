/*
 * Drives the bank-card form in the second information step. The constructor takes the shared
 * modify and detail entities from the host activity, binds the inputs and fills them. A submit
 * click validates the holder, bank and number, checks for a card picture, then posts userModify.
 * The update reply either chains a membership request or moves on to the upgrade screen, each
 * through its own callback. The static check methods can also be used apart from the form.
 */
package com.solraDor.module.account.controller;

import android.content.Context;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.AccountApi;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.account.AgreementActivity;
import com.solraDor.module.account.CompleteInformationActivity;
import com.solraDor.module.account.CompleteInformationStep2Fragment;
import com.solraDor.module.account.UpgradeActivity;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.person.userinfo.entity.UserModifyEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.StringUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.ValidateUtil;

import org.json.JSONObject;

/**
 * 完善账户信息，填写银行账户
 */
public class BankAccountController {
    /**
     * Second step of completing account information: binds the card holder, bank and card number
     * inputs, validates them, submits them with userModify, then either applies for membership or
     * opens UpgradeActivity.
     */
    private TextView submitButton;
    private TextView licenseView;
    /**
     * These three inputs are copied into userModify by the submit handler or by saveFormToUser.
     */
    private EditText cardUserInput, cardBankInput, cardNoInput;
    /**
     * Taken from the host activity in the constructor, it supplies the first form values and is
     * the payload that submitInfo sends.
     */
    private UserModifyEntity userModify;
    /**
     * Starts as the activity's detail entity; checkBankCardImage controls when it is swapped.
     */
    private UserDetailEntity userDetail;

    /**
     * The step's inflated view, and every view is looked up inside it, never in the whole
     * activity.
     */
    private View rootView;
    /**
     * This field is protected, so a subclass can reach the fragment that supplies the activity,
     * the application and the toasts.
     */
    protected BaseImageFragment fragment;

    /**
     * 完善信息提交后的回调
     */
    HttpUtils.HttpCallback updateCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject responseObj) {
            Log.i("reg", "更新商户信息返回:" + responseObj.toString());
            // Success means the nested value result.result is 1. With {"result":{"result":0}}, or
            // an inner object that lacks the key, optInt gives 0 and the failure toast shows.
            if (responseObj.optJSONObject("result").optInt("result") == 1) {
                ToastUtil.show(context, "更新信息成功");
                // An audit status of 3 sends the user on to the membership application instead of
                // the upgrade screen. In that case membershipCallback finishes the activity. This
                // reads the userDetail that checkBankCardImage last reloaded from the application.
                if (userDetail.getAuditStatus() == UserDetailEntity.AUDIT_STATUS_3) {
                    applyMembership();
                } else {
                    // The refresh is given no callback, so navigation and finish go ahead without
                    // waiting for it.
                    AccountApi.fetchMerchantInfo((BaseMultiImgActivity) fragment.getActivity(), null);
                    NavigationUtil.startActivityWithFlags(fragment.getActivity(), UpgradeActivity.class, null);
                    ((BaseMultiImgActivity) context).finish();
                }
            } else {
                ToastUtil.show(context, "更新信息失败");
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // A failed request only logs. The form stays open, so the user can submit again.
            super.onFailure(error, content);
            Log.i("reg", "更新商户信息返回:" + error);
        }
    };
    /**
     * Handles the membership request sent by applyMembership, which only runs after a successful
     * update with audit status 3.
     */
    HttpUtils.HttpCallback membershipCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject responseObj) {
            Log.i("reg", "入会申请返回:" + responseObj.toString());
            // This uses the same nested result.result equals 1 test as the update callback.
            if (responseObj.optJSONObject("result").optInt("result") == 1) {
                // This local copy hides the field. It is the application-held detail that gets
                // updated and stored back.
                UserDetailEntity userDetail = fragment.getApp().getUserDetail();
                //将初始化状态表示如果申请成功即为审核中
                userDetail.setAuditStatus(UserDetailEntity.AUDIT_STATUS_1);
                fragment.getApp().setUserDetail(userDetail);
                ToastUtil.show(context, "入会申请成功");
            }
            // Refresh and finish run whatever the result value was. Only the success toast depends
            // on result being 1.
            AccountApi.fetchMerchantInfo((BaseMultiImgActivity) fragment.getActivity(), null);
            ((BaseMultiImgActivity) context).finish();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // On failure the activity is not finished, unlike the success path.
            ToastUtil.show(context, "入会申请失败");
        }
    };

    public BankAccountController(CompleteInformationStep2Fragment completeInformationStep2Fragment, View rootView) {
        // With a null rootView no field is set and init does not run.
        if (rootView != null) {
            this.fragment = completeInformationStep2Fragment;
            this.rootView = rootView;
            // The fragment's host activity must be a CompleteInformationActivity, or this cast
            // throws ClassCastException.
            this.userModify = ((CompleteInformationActivity) completeInformationStep2Fragment.getBaseActivity()).getModifyEntity();
            this.userDetail = ((CompleteInformationActivity) completeInformationStep2Fragment.getBaseActivity()).getDetailEntity();
            init();
        }
    }

    private void init() {
        // Views must be bound before fillFormFromUser writes into them.
        bindViews();
        fillFormFromUser();
    }

    /**
     * Finds each view in rootView by id, so the layout must contain etCardUser, etCardBank,
     * etCardNo, tvSubmit and tvLicense. It also sets the two click listeners.
     */
    private void bindViews() {
        cardUserInput = (EditText) rootView.findViewById(R.id.etCardUser);
        // The 40-character filter matches the limit in checkCardUserName. The bank field uses 100
        // to match checkCardBankName. The card number has no filter and relies on checkCardNo's
        // 30-character limit.
        cardUserInput.setFilters(new InputFilter[]{new ValidateUtil.LengthInputFilter(40)
        });
        cardBankInput = (EditText) rootView.findViewById(R.id.etCardBank);
        cardBankInput.setFilters(new InputFilter[]{new ValidateUtil.LengthInputFilter(100)
        });
        cardNoInput = (EditText) rootView.findViewById(R.id.etCardNo);
        submitButton = (TextView) rootView.findViewById(R.id.tvSubmit);
        licenseView = (TextView) rootView.findViewById(R.id.tvLicense);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, each showing its own toast.
                // Fields that already passed are kept in userModify even when a later check fails.
                // The image check runs last, and only when every check passes is the form
                // submitted.
                if (checkCardUserName(cardUserInput.getText().toString(), fragment.getActivity())) {
                    userModify.setCardUser(cardUserInput.getText().toString());
                } else {
                    return;
                }
                // Values are stored as typed, with no trimming, so whitespace counts toward the
                // length limits.
                if (checkCardBankName(cardBankInput.getText().toString(), fragment.getActivity())) {
                    userModify.setCardBank(cardBankInput.getText().toString());
                } else {
                    return;
                }
                if (checkCardNo(cardNoInput.getText().toString(), fragment.getActivity())) {
                    userModify.setCardNo(cardNoInput.getText().toString());
                } else {
                    return;
                }
                if (checkBankCardImage()) {
                    submitInfo();
                }
            }
        });
        // Opens AgreementActivity with no extras and leaves the form state unchanged.
        licenseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.startActivityWithFlags(fragment.getActivity(), AgreementActivity.class, null);
            }
        });
    }

    /**
     * 入会申请请求
     */
    private void applyMembership() {
        // Built with code 10048 and no payload entity, unlike the update request, which carries
        // userModify.
        ReqJsonEntity requestJsonEntity = new ReqJsonEntity(fragment.getActivity(), 10048, null);
        LogUtil.logDebugTagged("startMemberShip", "入会申请请求:" + requestJsonEntity.toString());
        // Both requests post to ApiConstants.API_URL, so it must be set before a submit or the URL
        // is null.
        HttpUtils.post(fragment.getActivity(), ApiConstants.API_URL, requestJsonEntity.toString(), membershipCallback);
    }

    /**
     * 为表单设置数据
     */
    private void fillFormFromUser() {
        // Empty values are skipped so the input keeps whatever the layout gave it.
        if (!StringUtil.isEmpty(userModify.getCardUser())) {
            cardUserInput.setText(userModify.getCardUser());
        }

        if (!StringUtil.isEmpty(userModify.getCardBank())) {
            cardBankInput.setText(userModify.getCardBank());
        }

        if (!StringUtil.isEmpty(userModify.getCardNo())) {
            cardNoInput.setText(userModify.getCardNo());
        }
    }

    /**
     * 检测是否已上传银行卡正面照片
     */
    public boolean checkBankCardImage() {
        boolean isComplete = true;
        // This replaces the userDetail field with the application's current copy, which
        // updateCallback later reads for its audit status.
        userDetail = fragment.getApp().getUserDetail();
        // Either a picture pending in userModify or one already on the server satisfies the check.
        if (userModify.getPicOne() == null && StringUtil.isEmpty(userDetail.getPicOne())) {
            isComplete = false;
            ToastUtil.show(fragment.getActivity(), "请上传银行卡正面照片！");
        }
        return isComplete;
    }
    /**
     * 检测是否有效的名字
     *
     * @param cardUserNameStr 银行卡开户姓名字符
     */
    public static boolean checkCardUserName(String cardUserNameStr, Context context) {
        // Empty input gets the "please enter" toast. More than 40 chars, or text rejected by
        // isValidText, gets the "please enter a correct name" toast.
        if (cardUserNameStr.length() < 1) {
            ToastUtil.show(context, "请输入持卡人姓名！");
            return false;
        }
        // Length counts UTF-16 chars, so a 40-character Chinese name passes and 41 characters
        // fail. The input filter already caps typed text at 40.
        if (cardUserNameStr.length() > 40 || !ValidateUtil.isValidText(cardUserNameStr)) {
            ToastUtil.show(context, "请输入正确的持卡人姓名");
            return false;
        }
        return true;
    }
    /**
     * 检测是否有效的银行卡名称
     *
     * @param cardBankNameStr 银行卡开户名字符 char[100]
     */
    public static boolean checkCardBankName(String cardBankNameStr, Context context) {
        if (cardBankNameStr.length() < 1) {
            ToastUtil.show(context, "请输入开户行名称！");
            return false;
        }
        if (cardBankNameStr.length() > 100 || !ValidateUtil.isValidText(cardBankNameStr)) {
            ToastUtil.show(context, "请输入正确的开户行名称！");
            return false;
        }
        return true;
    }
    /**
     * 检测是否有效的银行账号
     */
    public static boolean checkCardNo(String cardNoStr, Context context)
    {
        // Only the length is checked, 1 to 30 chars. The content is not checked here.
        if (cardNoStr.length() < 1) {
            ToastUtil.show(context, "请输入银行账号！");
            return false;
        }
        // For example, a 31-digit string fails here, while letters or spaces within 30 chars pass.
        if (cardNoStr.length() > 30) {
            ToastUtil.show(context, "请输入正确的银行账号！");
            return false;
        }
        return true;
    }

    /**
     * 提交信息
     */
    protected void submitInfo() {
        // Sends the whole userModify, so fields set earlier in the flow go out with the card
        // fields.
        ReqJsonEntity requestJsonEntity = new ReqJsonEntity(fragment.getActivity(), 10041, userModify);
        Log.i("requestJsonEntity", "更新商户信息请求:" + requestJsonEntity.toString());
        HttpUtils.post(fragment.getActivity(), ApiConstants.API_URL, requestJsonEntity.toString(), updateCallback);
    }

    /**
     * Copies the inputs without validation, so empty strings overwrite earlier values.
     */
    public void saveFormToUser() {
        // Unlike the submit handler, this shows no toast and sends nothing.
        userModify.setCardUser(cardUserInput.getText().toString());
        userModify.setCardBank(cardBankInput.getText().toString());
        userModify.setCardNo(cardNoInput.getText().toString());
    }
}
