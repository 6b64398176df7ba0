/*
 * Renders one auction-hall card in a kale adapter list and sends taps either straight to the lot
 * list or through a rules check first. The adapter calls bindViews once to capture the binding and
 * the bottom-bar views, then setViews to attach one shared click listener, then handleData for
 * each row. handleData stores the PayHallEntity in both bindings and restyles the bottom button
 * from its status. Clicks and the rules callback read the entity back from binding, so handleData
 * must have run before any tap. When the entity is not yet read, requestRules posts a request and
 * rulesCallback picks the rules page or the list.
 */
package com.solraDor.module.payhall.item;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.binding.PayHallItemBinding;
import com.solraDor.binding.PayHallItemTopBinding;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.payhall.activity.PayHallListActivity;
import com.solraDor.module.payhall.activity.PayHallRulesActivity;
import com.solraDor.module.payhall.entity.PayHallEntity;
import com.solraDor.module.payhall.entity.PayHallRulesEntity;
import com.solraDor.module.payhall.entity.ReqPayHallRulesEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.google.gson.Gson;

import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

public class PayHallItem implements AdapterItem {
    private static String logTag = "[PayHallItem]";
    /**
     * Must be an Activity, because the click listener and rulesCallback cast it to one for
     * navigation.
     */
    private Context context;
    private PayHallItemBinding binding;
    private PayHallItemTopBinding contentBinding;

    private RelativeLayout bottomLayout;
    private TextView payInfoText;

    public PayHallItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.payhall_layout_item;
    }

    @Override
    public void bindViews(View root) {
        binding = DataBindingUtil.bind(root);
        contentBinding = binding.itemTop;
        // These two views are found by id rather than through the binding; updateButtonState
        // restyles them on every bind.
        bottomLayout = (RelativeLayout) root.findViewById(R.id.layPayHallItemBottom);
        payInfoText = (TextView) root.findViewById(R.id.tvPayInfo);
    }

    /**
     * Reads the status from the entity held by binding, so it works only after binding.setEntity.
     * The two visible cases set VISIBLE again because a card shown earlier as over may have hidden
     * the bar. A status matching none of the three cases leaves the bar and button as they were
     * last set.
     */
    private void updateButtonState() {
        switch (binding.getEntity().getStatus()) {
            case PayHallEntity.STATUS_ON_GOING:
                bottomLayout.setVisibility(View.VISIBLE);
                payInfoText.setBackgroundResource(R.drawable.common_btn_blue);
                payInfoText.setTextColor(context.getResources().getColor(R.color.blue));
                payInfoText.setText("去拍卖");
                break;
            case PayHallEntity.STATUS_TO_BEGIN:
                bottomLayout.setVisibility(View.VISIBLE);
                payInfoText.setBackgroundResource(R.drawable.offer_btn_orange1);
                payInfoText.setTextColor(context.getResources().getColor(R.color.orange1));
                payInfoText.setText("看拍品");
                break;
            case PayHallEntity.STATUS_IS_OVER:
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setViews() {
        // The card body and the bottom button share one listener, so both lead to the same place.
        contentBinding.rootLayout.setOnClickListener(clickListener);
        payInfoText.setOnClickListener(clickListener);
    }

    @Override
    public void handleData(Object o, int position) {
        bind((PayHallEntity) o, position);
    }

    public void bind(PayHallEntity payHall, int pos) {
        // Both bindings get the entity before updateButtonState runs, since that method reads it
        // back from binding.
        binding.setEntity(payHall);
        contentBinding.setEntity(payHall);
        updateButtonState();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("auctionListId", binding.getEntity().getAuctionListId());
            // A positive isRead skips the rules request; zero or a negative value sends it, and
            // the callback decides where to go.
            if (binding.getEntity().getIsRead() > 0) {
                NavigationUtil.startActivityWithFlags((Activity) context, PayHallListActivity.class, bundle);
            } else {
                //请求拍卖场规则
                requestRules();
            }
        }
    };

    /**
     * Builds a read-type rules request for the current auctionListId and posts its JSON string.
     * The result arrives later in rulesCallback, so this method never navigates itself.
     */
    private void requestRules() {
        ReqPayHallRulesEntity reqPayHallRulesEntity = new ReqPayHallRulesEntity(context);
        reqPayHallRulesEntity.setAuctionListId(binding.getEntity().getAuctionListId());
        reqPayHallRulesEntity.setType(ReqPayHallRulesEntity.REQ_RULE_READ);
        ReqJsonEntity reqJsonEntity = new ReqJsonEntity(context, 10052, reqPayHallRulesEntity);
        LogUtil.logDebugTagged(logTag, "拍卖须知状态请求" + reqJsonEntity.toString());
        HttpUtils.post(context, ApiConstants.PAYHALL_RULES_URL, reqJsonEntity.toString(), rulesCallback);
    }

    HttpUtils.HttpCallback rulesCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject responseObj) {
            // Navigation happens only when "result" is present, Gson parses it, and its result
            // field equals "1"; otherwise the tap does nothing.
            JSONObject result = responseObj.optJSONObject("result");
            if (result != null) {
                String jsonString = result.toString();
                LogUtil.logDebug("拍卖须知状态返回:" + jsonString);
                PayHallRulesEntity payHallRulesEntity = new Gson().fromJson(jsonString, PayHallRulesEntity.class);
                if (payHallRulesEntity != null && payHallRulesEntity.getResult() != null && payHallRulesEntity.getResult().equals("1")) {
                    Bundle bundle = new Bundle();
                    // auctionListId is read from binding when the response arrives, so it comes
                    // from whatever entity the item holds at that moment.
                    bundle.putInt("auctionListId", binding.getEntity().getAuctionListId());
                    // Status "1" opens the rules page with the returned url; any other status,
                    // including null, opens the lot list directly.
                    if (payHallRulesEntity.getStatus() != null && payHallRulesEntity.getStatus().equals("1")) {
                        bundle.putString("url", payHallRulesEntity.getUrl());
                        NavigationUtil.startActivityWithFlags((Activity) context, PayHallRulesActivity.class, bundle);
                    } else {
                        NavigationUtil.startActivityWithFlags((Activity) context, PayHallListActivity.class, bundle);
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Failure only delegates to the base callback and logs; the user stays on the hall
            // list.
            super.onFailure(error, content);
            LogUtil.logDebug("拍卖须知状态返回:" + error);
        }
    };
}
