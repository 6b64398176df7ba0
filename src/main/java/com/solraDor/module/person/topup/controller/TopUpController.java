/*
 * Drives the top-up screen: it checks the amount typed, asks the server for a payment order, and
 * hands the returned order string to AlipayLauncher with PayResultActivity as the target and the
 * amount. A confirm tap validates the input, disables the button and posts a request to
 * ApiConstants.TOP_UP_URL. payCallback then passes the response's result object to handleResult,
 * which either starts payment or shows an error. Failures make the button clickable again, and so
 * does a stored succeed or fail status from PayResultController when the screen is bound. amount
 * and amountInput are static, so every instance shares them.
 */
package com.solraDor.module.person.topup.controller;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.person.topup.alipay.PayResultActivity;
import com.solraDor.module.person.topup.alipay.controller.PayResultController;
import com.solraDor.module.person.topup.entity.TopupEntity;
import com.solraDor.module.person.topup.fragment.TopUpFragment;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.StringUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.divisionedit.DivisionEditText;
import com.solraDor.utils.pay.AlipayLauncher;
import com.solraDor.utils.TextWatcherUtil.ButtonStateBinder;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class TopUpController implements DivisionEditText.OnChangeLengthMaxListener {

    private String title;
    private TopUpFragment fragment;
    private ImageView typeIcon;
    private Button confirmButton;
    private View rootView;
    private int selectState;
    //用户选择充值金额
    private static String amount;
    //用户当前user_id
    private long userId;
    //充值金额
    private static DivisionEditText amountInput;
    //定义充值方式点击事件
    View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each tap flips selectState between 0 and 1 and shows the selected or unselected icon
            // to match.
            if (selectState == 0) {
                Log.i("devlog", "selectOnGo00" + selectState);
                selectState = 1;
                typeIcon
                        .setBackgroundResource(R.drawable.account_icon_chose_sel);
            } else {
                Log.i("devlog", "selectOnGo" + selectState);
                selectState = 0;
                typeIcon
                        .setBackgroundResource(R.drawable.account_icon_chose_nor);

            }
        }
    };

    //处理充值返回数据
    private void handleResult(JSONObject jsonObject) {

        // A null argument, meaning the response had no result object, is treated as a server
        // error.
        if (jsonObject != null) {
            if (jsonObject.equals(0)) {
                ToastUtil.show(fragment.getActivity(), "找不到用户");
            } else if (jsonObject.equals(1)) {
                ToastUtil.show(fragment.getActivity(), "您输入的价格不能为0和负数");
            } else {
                // orderStr is what AlipayLauncher needs; when it is empty no payment starts, a
                // server error is shown and the button takes a new tap.
                String orderStr = jsonObject.optString("orderStr");
                String traderNo = jsonObject.optString("paymentNo");
                LogUtil.logWithObject(this,"orderStrorderStrorderStr"+orderStr);
                LogUtil.logWithObject(this,"paymentNopaymentNopaymentNo"+traderNo);
                AlipayLauncher alipayLauncher = new AlipayLauncher();
                if (StringUtil.isEmpty(orderStr)) {
                    ToastUtil.show(fragment.getActivity(), "服务器异常");
                    confirmButton.setClickable(true);
                } else {
                    // amount is the static value saved by the last confirm tap; it goes to
                    // startPayment together with the order string and the result screen class.
                    if (!StringUtil.isEmpty(TopUpController.amount)) {
                        alipayLauncher.startPayment(fragment.getActivity(), orderStr,PayResultActivity.class,TopUpController.amount);
                    }else{
                        ToastUtil.show(fragment.getActivity(), "您输入的金额,不能为空");
                    }

                }

            }

        } else {
            ToastUtil.show(fragment.getActivity(), "服务器异常");
            confirmButton.setClickable(true);
        }


    }

    //充值返回结果
    HttpUtils.HttpCallback payCallback = new HttpUtils.HttpCallback() {


        @Override
        public void onSuccess(int statusCode, JSONObject response) {

            LogUtil.logWithObject(TopUpController.this, "alipyresponseresponse" + response.toString());
            // Only the "result" object is handled; when it is absent handleResult shows a server
            // error.
            JSONObject jsonObject = response.optJSONObject("result");
            LogUtil.logWithObject(TopUpController.this, "jsonObjectjsonObjectjsonObjectjsonObjectjsonObject" + jsonObject);
            handleResult(jsonObject);
        }

        //请求错误处理
        @Override
        public void onFailure(Throwable error, String content) {
            // No payment starts: a server error is shown and the button takes a new tap.
            Log.w("jsonError", "error:" + error + ":content:" + content + ";context:" + rootView);
            ToastUtil.show(fragment.getActivity(), "服务器异常");
            confirmButton.setClickable(true);
        }
    };


    public TopUpController(View rootView, TopUpFragment fragment) {
        this.rootView = rootView;
        this.fragment = fragment;
        initViews();
    }

    private void initViews() {

        // The logged-in user's id, sent as a string with each top-up request.
        userId = fragment.getApp().getLoginUserId();
        title = fragment.getResources().getString(R.string.topup_title_text);
        fragment.setTitle(title);
        confirmButton = (Button) this.rootView.findViewById(R.id.bt_recharge_confrim);
        typeIcon = (ImageView) this.rootView
                .findViewById(R.id.iv_recharge_type);
        amountInput = (DivisionEditText) this.rootView.findViewById(R.id.et_recharge_number);
        typeIcon.setOnClickListener(typeClickListener);
        amountInput.setOnChangeLengthMaxListener(this);
        //加入判断如果长度有值,让充值按钮变色
        if (amountInput.getText().toString().length() > 0) {
            // Starting background: the selected look when the field already holds text as the
            // screen is built, else the disabled look.
            confirmButton.setBackgroundResource(R.drawable.common_btn_selected);
        } else {
            confirmButton.setBackgroundResource(R.drawable.common_btn_cannot);
        }
        ButtonStateBinder.bind(amountInput, confirmButton);
        //调用确定按钮绑定事件
        bindConfirmButton();
    }

    /**
     * Called by DivisionEditText when the amount field reaches its length limit.
     */
    @Override
    public void onChangeLengthMax() {
        ToastUtil.show(fragment.getActivity(), "您输入最大充值金额不能超过1000万元");
    }

    /**
     * Matches digits only, and also the empty string because of the *; for example, "500" passes
     * while "50.5", "-100" and "1 000" fail.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public void bindConfirmButton() {
        // When PayResultController's stored status is the text succeed or fail, the button left
        // disabled by an earlier confirm tap becomes clickable again.
        if (!StringUtil.isEmpty(PayResultController.getPayStatus()) && (PayResultController.getPayStatus().equals("succeed") || PayResultController.getPayStatus().equals("fail"))) {
            confirmButton.setClickable(true);
        }

        //确认充值
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved to the static field because handleResult reads it later, after the server
                // replies.
                amount = amountInput.getInputText();
                String user_id = Long.toString(userId);
                if (v.equals(confirmButton)) {

                    if (StringUtil.isEmpty(amount)) {
                        //如果用户未输入金额,将amount设置为0
                        ToastUtil.show(fragment.getActivity(), "请您输入充值金额");
                        // An empty entry is stored as "0" and no request is sent.
                        amount = "0";
                    } else if (isNumeric(amount)) {
                        if (!amount.equals("0")) {
                            // Only multiples of 100 pass: "300" gives 300.0 % 100 = 0 and sends a
                            // request, while "250" leaves 50 and shows the hint.
                            if (Double.parseDouble(amount) % 100 == 0) {
                                // Disabled so repeat taps cannot send a second request while this
                                // one is pending; the failure paths in handleResult and
                                // payCallback enable it again.
                                confirmButton.setClickable(false);
                                //调用充值接口
                                ReqJsonEntity reqJsonEntity = new ReqJsonEntity(fragment.getBaseActivity(), 10033, new TopupEntity(user_id, amount));
                                LogUtil.logWithObject(TopUpController.this, "alipy" + reqJsonEntity.toString());
                                //调用接口充值网络请求
                                HttpUtils.post(fragment.getActivity(), ApiConstants.TOP_UP_URL, reqJsonEntity.toString(), payCallback);

                            } else {
                                ToastUtil.show(fragment.getActivity(), "请您输入要充值的金额，100的整数倍");
                            }
                        } else {
                            ToastUtil.show(fragment.getActivity(), "您输入的充值金额不能为0");
                        }
                    } else {
                        // Reached for any input that contains a non-digit, such as a decimal point
                        // or a minus sign.
                        ToastUtil.show(fragment.getActivity(), "请您输入要充值的金额，100的整数倍");
                    }
                }
            }
        });
    }
}
