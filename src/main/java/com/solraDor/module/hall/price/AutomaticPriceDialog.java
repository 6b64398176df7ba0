/*
 * Lets the user set a ceiling price for automatic bidding on one auction. The confirm button
 * checks the typed amount, and requestAutoPrice posts it only if every check passes.
 * responseCallback reads the server's result code and sends it to saveAutoPrice, cancelAutoPrice
 * or showAutoPriceResult. The save and cancel helpers update auctionEntity's auto-price state, the
 * application-wide automaticBidManager cache, and the AutomaticPriceListener if one was given. The
 * soft keyboard helper is built in initContent, attached in onStart and asked first about key
 * presses in onKeyDown.
 */
package com.solraDor.module.hall.price;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.ActionDialog;
import com.solraDor.base.BaseApplication;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.hall.entity.AutomaticEntity;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.module.hall.entity.ReqAutopriceEntity;
import com.solraDor.ui.custom.SoftKeyboard;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NetworkUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.divisionedit.DivisionEditText;

import org.json.JSONObject;

/**
 * 设置自动出价
 */
public class AutomaticPriceDialog extends ActionDialog {

    private DivisionEditText priceInput;
    private TextView tipView;
    private TextView descView;

    private AutomaticPriceListener listener;

    private HallAuctionEntity auctionEntity;

    /**
     * Null until initContent runs, hence the null check in onKeyDown.
     */
    private SoftKeyboard keyboardHelper;

    private String tag = "[AutomaticPriceDialog]";

    public AutomaticPriceDialog(Activity context, HallAuctionEntity auctionEntity, AutomaticPriceListener listener) {
        super(context);
        this.auctionEntity = auctionEntity;
        this.listener = listener;
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String autoPrice = priceInput.getInputText();
            // Stays 0 if parsing fails. After the parse-error toast, the zero check below then
            // also fires and shows its own toast. No request is sent in either case.
            double price = 0;
            if (TextUtils.isEmpty(autoPrice)) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.automatic_no_price));
            } else {
                try {
                    price = Double.parseDouble(autoPrice);
                } catch (NumberFormatException e) {
                    LogUtil.logException(e);
                    ToastUtil.show(activity, activity.getResources().getString(R.string.automatic_per_price));
                }
                // Checks run in this order, and the first that fails stops the submit: zero, not a
                // multiple of 100, below the current price plus autoPriceRange, then no network.
                // For a price of 50000 and a range of 200, the minimum is 50200. So 50100 fails
                // the third check, 50250 fails the second, and 50200 is sent.
                if (price == 0) {
                    ToastUtil.show(activity, "金额必须大于0，且是100的整数倍");
                } else if (price % 100 != 0) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.automatic_per_price));
                } else if (price < (auctionEntity.getPrice() + auctionEntity.getAutoPriceRange())) {
                    ToastUtil.show(activity, "心理价位不能低于当前价格加上加价幅度");
                } else if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.automatic_no_network));
                } else {
                    requestAutoPrice();
                }
            }
        }
    };

    /**
     * Sends status 1 and the input text as typed, not the parsed double, under request code 10003
     * to the shared API endpoint. The reply is handled by responseCallback.
     */
    private void requestAutoPrice() {
        ReqAutopriceEntity reqEntity = new ReqAutopriceEntity(activity);
        reqEntity.setAuctionId(auctionEntity.getAuctionId());
        reqEntity.setStatus(1);
        reqEntity.setAutoPrice(priceInput.getInputText());
        ReqJsonEntity postBody = new ReqJsonEntity(activity, 10003, reqEntity);
        LogUtil.logDebugObject(tag, "自动出价设置:" + postBody.toString());
        HttpUtils.post(activity, ApiConstants.API_URL, postBody.toString(), responseCallback);
    }

    /**
     * 处理自动出价返回
     */
    HttpUtils.HttpCallback responseCallback = new HttpUtils.HttpCallback() {

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            // A missing result object throws inside this try and lands in the catch. The catch
            // logs the error and shows a toast but leaves the dialog open.
            try {
                LogUtil.logDebugObject(tag, "自动出价设置返回:" + response.toString());
                JSONObject resultObj = response.optJSONObject("result");
                int resultCode = resultObj.optInt("result");
                String message = resultObj.optString("errMsg");
                // Code 1 saves the amount the user typed, and code 2 saves the amount the server
                // returns in autoPrice. Code 10 clears automatic bidding, and any other code goes
                // to showAutoPriceResult. Every one of these branches then closes the dialog.
                if (resultCode == 1) {
                    //设置自动出价成功
                    saveAutoPrice(activity, auctionEntity, message, listener, priceInput.getInputText());
                    dismissSafely();
                } else if (resultCode == 2) {
                    //设置自动出价成功
                    saveAutoPrice(activity, auctionEntity, message, listener, resultObj.optString("autoPrice"));
                    dismissSafely();
                } else if (resultCode == 10) {
                    //取消自动出价
                    cancelAutoPrice(activity, auctionEntity, message, listener);
                    dismissSafely();
                } else {
                    showAutoPriceResult(activity, resultCode, message);
                    dismissSafely();
                }
            } catch (Exception e) {
                LogUtil.logException(e);
                ToastUtil.show(activity, "");
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // A transport failure closes the dialog after the base callback has handled the error.
            super.onFailure(error, content);
            dismiss();
        }
    };

    /**
     * 显示自动出价反馈
     *
     * @param context    调用本框的Activity环境
     * @param resultCode 自动出价结果编码
     * @param message    提示消息
     */
    public static void showAutoPriceResult(Activity context, int resultCode, String message) {
        // Codes 0, 6, 7 and 9 show the server message as a toast. Codes 3 and 5 show it in a
        // CustomTipsDialog of type 2. Codes 4 and 8 open an AutomaticTipsDialog in mode 1 or 2,
        // which shows its own text instead of the message. Any other code shows nothing.
        switch (resultCode) {
            case 0:
                ToastUtil.show(context, message);
                break;

            case 3:
                new CustomTipsDialog(context, 2, message).show();
                break;

            case 4:
                new AutomaticTipsDialog(context, 1).show();
                break;

            case 5:
                new CustomTipsDialog(context, 2, message).show();
                break;

            case 6:
                ToastUtil.show(context, message);
                break;

            case 7:
                ToastUtil.show(context, message);
                break;

            case 8:
                new AutomaticTipsDialog(context, 2).show();
                break;

            case 9:
                ToastUtil.show(context, message);
                break;

            default:
                break;
        }
    }

    /**
     * 设置为取消自动出价成功
     *
     * @param context  调用本框的Activity环境
     * @param entity   需要保存的目标成交单元实体类的对象
     * @param message  提示信息
     * @param listener 调用本框的Activity环境与框内操作交互的对象
     */
    public static void cancelAutoPrice(Activity context, HallAuctionEntity entity, String message, AutomaticPriceListener listener) {
        // Writes status 2 to the entity and drops the auction from automaticBidManager before the
        // toast and the listener. So the listener sees the cleared state. A null listener is
        // allowed.
        entity.setAutoPriceStatus(2);
        BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
        baseApplication.automaticBidManager.removeAutoPrice(entity.getAuctionId());
        ToastUtil.show(context, message);
        if (listener != null) {
            listener.onAutoPriceCancelled();
        }
    }

    /**
     * 设置自动出价为成功
     *
     * @param context   调用本框的Activity环境
     * @param entity    需要保存的目标成交单元实体类的对象
     * @param message   提示信息
     * @param listener  调用本框的Activity环境与框内操作交互的对象
     * @param autoPrice 自动出价的金额
     */
    public static void saveAutoPrice(Activity context, HallAuctionEntity entity, String message, AutomaticPriceListener listener, String autoPrice) {
        // The entity is updated first because the cache entry below copies autoPrice from it.
        // Float.valueOf throws on non-numeric text; when called from responseCallback, that
        // exception is caught there.
        entity.setAutoPriceStatus(1);
        entity.setAutoPrice(Float.valueOf(autoPrice));
        ToastUtil.show(context, message);
        BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
        // The cache entry copies the auction's id, ceiling, step, end time, own price and current
        // price; myPrice and price are stored as strings. It is handed to automaticBidManager, and
        // the listener is told last.
        AutomaticEntity cacheEntity = new AutomaticEntity();
        cacheEntity.setAuctionId(entity.getAuctionId());
        cacheEntity.setAutoPrice(entity.getAutoPrice());
        cacheEntity.setAutoPriceRange(entity.getAutoPriceRange());
        cacheEntity.setEndTime(entity.getEndTime());
        cacheEntity.setMyPrice(String.valueOf(entity.getMyPrice()));
        cacheEntity.setPrice(String.valueOf(entity.getPrice()));
        baseApplication.automaticBidManager.saveAutoPrice(cacheEntity);
        if (listener != null) {
            listener.onAutoPriceSaved();
        }
    }

    @Override
    public void initContent() {
        RelativeLayout dialogLayout = (RelativeLayout) findViewById(R.id.dialogRoot);
        // The helper is bound to the dialog root here but attached to the price field only in
        // onStart. So initContent must have run before the dialog starts.
        keyboardHelper = new SoftKeyboard(getContext(), dialogLayout);
        keyboardHelper.setDoneButton("", new SoftKeyboard.DoneCallback() {

            @Override
            public void onDone() {
                keyboardHelper.hide();
            }
        });

        priceInput = (DivisionEditText) findViewById(R.id.et_automatic_price);
        priceInput.setOnChangeLengthMaxListener(new DivisionEditText.OnChangeLengthMaxListener() {
            @Override
            public void onChangeLengthMax() {
                ToastUtil.show(activity, "输入最大金额不能超过1000万元");
            }
        });
        descView = (TextView) findViewById(R.id.tvDesc);
        descView.setText(auctionEntity.getBrand() + " " + auctionEntity.getDesc());
        tipView = (TextView) findViewById(R.id.tv_tip);
        // Replaces "100" in the layout's tip text with the auction's autoPriceRange. A colour span
        // then covers indices 6 up to 7 plus the number of digits; for a range of 200 that is
        // indices 6 to 10.
        String source = tipView.getText().toString().replace("100", String.valueOf(auctionEntity.getAutoPriceRange()));
        SpannableStringBuilder title = new SpannableStringBuilder(source);
        title.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.orange1)), 6, String.valueOf(auctionEntity.getAutoPriceRange()).length() + 7, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        tipView.setText(title);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentLayout(R.layout.hall_automatic_price);
        setTitle("");
        setPositiveButton("", false, confirmClickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys that the keyboard helper handles are consumed here and never reach the dialog's
        // default key handling.
        if (keyboardHelper != null && keyboardHelper.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start and needs the keyboardHelper created in initContent. It binds the
        // keyboard to the price field and the scroll view.
        keyboardHelper.attach((DivisionEditText) findViewById(R.id.et_automatic_price),
                findViewById(R.id.scrollView));
    }
}
