/*
 * Fills the payment result screen from the extras of the hosting activity's intent and wires up
 * its buttons. The constructor stores the fragment and root view, and initViews looks up every
 * view before readIntent uses them. readIntent copies the succeed and fail extras into static
 * fields. When fail is non-empty it shows the failure layout, a retry button and a go-home link;
 * otherwise it shows a confirm button that refreshes merchant info before opening MainActivity.
 * The static status stays readable through getPayStatus after this screen closes, and
 * TopUpController checks it.
 */
package com.solraDor.module.person.topup.alipay.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.AccountApi;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.base.RequestCallback;
import com.solraDor.module.main.MainActivity;
import com.solraDor.module.person.topup.alipay.fragment.PayResultFragment;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.PriceFormatter;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.StringUtil;

import org.json.JSONObject;

public class PayResultController {

    //返回
    private Button returnButton;
    //文本
    private TextView succeedText;
    private TextView goHomeText;
    private TextView resultText;
    //背景layout
    private LinearLayout succeedLayout;
    private LinearLayout failLayout;
    /**
     * Static, so the last values written by readIntent outlive this controller; each readIntent
     * call overwrites both, writing null when an extra is missing.
     */
    private static String succeedStatus;
    private static String failStatus;
    private View rootView;
    private PayResultFragment fragment;


    public PayResultController(PayResultFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
        initViews();
    }

    /**
     * Returns the fail value when it is non-empty, else the succeed value when it is non-empty,
     * else an empty string; for example, succeed "a" with fail "b" gives "b".
     */
    public static String getPayStatus() {
        String status = "";
        if (!StringUtil.isEmpty(succeedStatus)) {
            status = succeedStatus;
        }
        if (!StringUtil.isEmpty(failStatus)) {
            status = failStatus;
        }
        return status;
    }

    //点击成功事件
    private void bindSuccessClick() {
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("devlog", "onClickListeneronClickListener");
                AnalyticsHelper.recordEvent(fragment.getActivity(), R.string.pai_members_success, R.string.pai_members_success_des);
                // Both outcomes open MainActivity, so a failed merchant-info request still takes
                // the user off this screen.
                AccountApi.fetchMerchantInfo((BaseMultiImgActivity) fragment.getActivity(), new RequestCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        NavigationUtil.startActivityWithFlags(fragment.getActivity(), MainActivity.class, null);
                    }

                    @Override
                    public void onError(String message) {
                        NavigationUtil.startActivityWithFlags(fragment.getActivity(), MainActivity.class, null);
                    }
                });

            }
        });
    }

    //点击失败的事件
    private void bindFailClick() {

        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("devlog", "onClickListeneronClickListener");
                // Goes back one screen instead of opening MainActivity, which matches the 重新支付
                // label.
                fragment.getActivity().onBackPressed();
            }
        });

    }

    //数据展示
    private void readIntent() {
        Intent intent = fragment.getActivity().getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
            succeedStatus = bundle.getString("succeed");
            failStatus = bundle.getString("fail");
            String money = bundle.getString("money");
            //充值失败
            if (!StringUtil.isEmpty(failStatus)) {
                failLayout.setVisibility(View.VISIBLE);
                goHomeText.setVisibility(View.VISIBLE);
                succeedLayout.setVisibility(View.GONE);
                succeedText.setVisibility(View.GONE);
                returnButton.setText("重新支付");
                // The go-home link gets a handler only on failure, and that handler opens
                // MainActivity.
                goHomeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationUtil.startActivityWithFlags(fragment.getActivity(), MainActivity.class, null);
                    }
                });
                bindFailClick();
            } else {
                returnButton.setText("确定");
                bindSuccessClick();
            }
            // The amount text is parsed as a float before formatting, so it must be numeric.
            if (!StringUtil.isEmpty(money)) {
                resultText.setText(PriceFormatter.formatAmount(Float.parseFloat(money)));
            }
        }

    }


    //初始化数据
    public void initViews() {
        fragment.setTitle(this.fragment.getResources().getString(R.string.pay_result));
        returnButton = (Button) this.rootView.findViewById(R.id.bt_return_person);
        succeedText = (TextView) this.rootView.findViewById(R.id.tv_pay_succeed);
        goHomeText = (TextView) this.rootView.findViewById(R.id.tvGoHome);
        //交易的金额
        resultText = (TextView) this.rootView.findViewById(R.id.tv_recharge_resoult);
        succeedLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_recharge_resoult_succeed);
        failLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_recharge_resoult_fail);
        Log.i("devlog", "PayResultController" + returnButton);
        // Runs last because it changes the visibility, text and listeners of the views found
        // above.
        readIntent();
    }
}
