/*
 * Shared bid-submission logic for the bid dialogs. Subclasses call submitPrice with an amount and
 * a type flag; submitPrice stores the amount in pendingPrice and posts it. responseCallback reads
 * the numeric result code and passes it to handlePriceResult. On success, handlePriceResult
 * applies the bid to auctionEntity and notifies the PriceSubmitListener with the stored position.
 * For any other code it shows the matching toast or tip dialog.
 */
package com.solraDor.module.hall.price;

import android.app.Activity;

import com.solraDor.base.ActionDialog;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.module.hall.entity.PriceReqEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞价对话框基类
 */
public abstract class BasePriceDialog extends ActionDialog {

    protected HallAuctionEntity auctionEntity;

    private String tag = "[PriceTipsDialog]";

    private PriceSubmitListener listener;

    /**
     * Passed back unchanged to the listener on success; nothing else in this class reads it.
     */
    private int position;

    //存储传递到服务器上的出价
    private int pendingPrice;

    public BasePriceDialog(Activity context, HallAuctionEntity auctionEntity, PriceSubmitListener listener, int position) {
        super(context);
        this.auctionEntity = auctionEntity;
        this.listener = listener;
        this.position = position;
    }

    HttpUtils.HttpCallback responseCallback = new HttpUtils.HttpCallback() {

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            LogUtil.logDebug("" + response.toString());
            // Stays 0 when the response has no result object, which reaches the default branch. A
            // result object without an int result throws JSONException. That exception is only
            // printed, and the dialog is left as it is.
            int result = 0;
            try {
                if (response.optJSONObject("result") != null) {
                    result = response.optJSONObject("result").getInt("result");
                }
                handlePriceResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            dismiss();
        }

    };

    /**
     * 处理出价的返回结果
     *
     * @param result 返回的标记
     */
    private void handlePriceResult(int result) {
        switch (result) {
            case 1: // 出价成功
                // Only the fixed-step dialog updates the auction's current price. A bid from
                // DarkPatPriceDialog records just the user's own price and the bid count.
                if (this instanceof AddPriceDialog) {
                    auctionEntity.setPrice(pendingPrice);
                }
                auctionEntity.setMyPrice(pendingPrice);
                auctionEntity.setPriceNum(auctionEntity.getPriceNum() + 1);

                // The listener is called without a null check, so every caller must supply one.
                listener.onPriceSubmitted(auctionEntity, position);
                break;
            case 2:
                ToastUtil.show(activity, "用户不存在，或者不是买家");
                break;
            case 3:
                // Code 3 opens the membership prompt, and codes 8 and 9 both open the upgrade
                // prompt. The other codes show toasts.
                new MemberTipsDialog(activity).show();
                break;
            case 4:
                ToastUtil.show(activity, "您的入会申请正在审核中，请耐心等待。");
                break;
            case 5:
                ToastUtil.show(activity, "当前竞价车辆已经结束");
                break;
            case 6:
                ToastUtil.show(activity, "您的出价不是最高价");
                break;
            case 7:
                ToastUtil.show(activity, "您只有两次出价机会");
                break;
            case 8:
                new UpgradeTipsDialog(activity).show();
                break;
            case 9:
                new UpgradeTipsDialog(activity).show();
                break;
            case 10:
                ToastUtil.show(activity, "商户信息不存在!");
                break;
            case 11:
                ToastUtil.show(activity, "");
                break;
            case 12:
                ToastUtil.show(activity, "您的退会申请正在审核中，目前无法出价。");
                break;
            default:
                ToastUtil.show(activity, "");
                break;
        }
    }

    /**
     * 提交出价
     *
     * @param price    出价金额
     * @param typeFlag 出价类型标识
     */
    protected void submitPrice(int price, boolean typeFlag) {
        // Stored before posting so handlePriceResult can apply the same amount when the reply
        // arrives. A second submit before that reply would overwrite it. typeFlag true is sent as
        // type 1 and false as 0, with the auction id and end time, under request code 10007.
        pendingPrice = price;
        PriceReqEntity req = new PriceReqEntity(activity);
        req.setAuctionId(auctionEntity.getAuctionId());
        req.setPrice(pendingPrice);
        req.setType(typeFlag ? 1 : 0);
        req.setEndtime(auctionEntity.getEndTime());
        ReqJsonEntity reqEntity = new ReqJsonEntity(activity, 10007, req);
        LogUtil.logDebug("" + reqEntity.toString());
        HttpUtils.post(activity, ApiConstants.API_URL, reqEntity.toString(), responseCallback);
    }

}
