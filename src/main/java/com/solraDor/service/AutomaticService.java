/*
 * Runs automatic bidding in the background. A handler loop polls the server every ten seconds for
 * the logged-in user's automatic bid settings, stores them in the application's
 * AutomaticBidManager, and clears them when the user changes. Price broadcasts from SocketService
 * arrive through a local receiver. For an auction with a stored setting, the service bids the
 * current price plus the configured step, provided that stays within the user's ceiling and the
 * incoming bid is not the user's own. Message 0 keeps the poll alive, and message 1 shows a
 * one-time restart toast.
 */
package com.solraDor.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.solraDor.R;
import com.solraDor.base.AutomaticBidManager;
import com.solraDor.base.BaseApplication;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.hall.entity.AutomaticEntity;
import com.solraDor.module.hall.entity.DataChangeEntity;
import com.solraDor.module.hall.entity.PriceReqEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动出价服务
 */
public class AutomaticService extends Service {
    /**
     * Public switch checked by placeAutoBid; when it is false, qualifying price changes are still
     * evaluated and logged, but no bid is posted.
     */
    public boolean enabled = true;
    private BaseApplication app;
    /**
     * The user id seen at the last refresh. It starts at 0, so the first refresh with a logged-in
     * user clears the list before loading.
     */
    private long lastUserId;
    /**
     * True until the first list response arrives, so the restart toast can appear at most once per
     * service instance.
     */
    private boolean firstLoad = true;
    private AutomaticBidManager entityManager;
    private PushReceiver pushReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        firstLoad = true;
        destroyed = false;
        app = (BaseApplication) getApplication();
        entityManager = app.automaticBidManager;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solraDor.action.SocketMessagAction");
        pushReceiver = new PushReceiver();
        // The receiver is registered only with the local broadcast manager, under the action
        // string SocketService uses when it dispatches socket lines.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, intentFilter);

        // Starts the polling loop immediately; from then on each refresh schedules the next one
        // itself.
        handler.sendEmptyMessage(0);
    }

    private boolean destroyed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        // Pending refreshes and toasts are dropped, and destroyed is set so a message already
        // being delivered does nothing.
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
    }

    public class LocalBinder extends Binder {

        public AutomaticService getService() {
            return AutomaticService.this;
        }
    }

    // 0：刷新列表，1：提示自动出价已重新启动
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Without this check, a message handled after onDestroy would restart polling.
            if (!destroyed) {
                switch (msg.what) {
                    case 0:
                        refreshAutomaticList();
                        break;
                    case 1:
                        ToastUtil.show(getApplicationContext(), getResources().getString(R.string.automatic_restart));
                        break;
                }
            }
        }
    };

    /**
     * 刷新自动出价列表
     */
    private void refreshAutomaticList() {
        long userId = app.getLoginUserId();
        // A change of user, including logout to 0, empties the bid list so that no setting of the
        // previous user can trigger a bid.
        if (userId != lastUserId) {
            entityManager.replaceAll(new ArrayList<AutomaticEntity>());
        }
        lastUserId = userId;

        // Only a logged-in user (id above 0) is polled; otherwise the check repeats in ten seconds
        // without a request. Once a request is sent, listCallback schedules the next refresh, so a
        // single refresh chain stays active.
        if (lastUserId > 0) {
            ReqJsonEntity entity = new ReqJsonEntity(AutomaticService.this, 10005, null);
            HttpUtils.post(this, ApiConstants.SERVER_URL, entity.toString(), listCallback);
        } else {
            handler.sendEmptyMessageDelayed(0, 10 * 1000);
        }
    }

    /**
     * SocketService广播过来的实时推送数据
     */
    public class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra holds one JSON line broadcast by SocketService; only type 1, a new bid
            // price, is acted on, and other types are ignored.
            String info = intent.getStringExtra("socket_message");
            Gson gson = new Gson();
            DataChangeEntity dataChangeEntity = gson.fromJson(info, DataChangeEntity.class);

            switch (dataChangeEntity.getType()) {
                case 1:
                    // 广播出价
                    onPriceChanged(dataChangeEntity);
                    break;
            }
        }

    }

    /**
     * 收到新的竞拍价
     * @param dataChangeEntity
     */
    private void onPriceChanged(DataChangeEntity dataChangeEntity) {
        LogUtil.logDebug("自动出价价格变化:" + dataChangeEntity.toString());
        // Auctions without a stored automatic setting are ignored.
        AutomaticEntity entity = entityManager.getEntry(dataChangeEntity.getAuction_id());
        if (entity != null) {
            long curUserId = app.getLoginUserId();
            // Bids only when the user is still logged in, the list was loaded for this same user,
            // and the incoming bid came from someone else, so the service never outbids the user's
            // own bid.
            if (curUserId > 0 && lastUserId == curUserId && curUserId != Long.valueOf(dataChangeEntity.getUser_id())){
                // Example with a ceiling of 1000 and a step of 50: an incoming 1100 exceeds the
                // ceiling and is only logged; 980 gives a next bid of 1030, which is above the
                // ceiling, so nothing is sent; 900 gives 950, which is sent.
                if(entity.getAutoPrice()<dataChangeEntity.getPrice()) {
                    LogUtil.logDebug("该拍品最新价格高于自动出价的心理价位，自动出价信息：" + entity.toString());
                }else{
                    Float autoPrice = entity.getAutoPriceRange() + dataChangeEntity.getPrice();//下一次出价
                    if(autoPrice>entity.getAutoPrice()) {
                        LogUtil.logDebug("该拍品下一次出价会高于自动出价的心理价位，故不出价，自动出价信息：" + entity.toString());
                    }else{
                        // intValue drops any fraction, so a computed bid of 950.5 is sent as 950.
                        placeAutoBid(entity, autoPrice.intValue());
                    }
                }
            }
        }
    }

    /**
     * 发送自动出价请求
     * @param entity
     */
    public void placeAutoBid(AutomaticEntity entity,int price) {
        // Request code 10007 carries the auction id, the bid price, the end time and fixed type
        // and bid type values; the reply reaches only the log, through bidCallback.
        if (enabled) {
            PriceReqEntity priceReqEntity = new PriceReqEntity(this);
            priceReqEntity.setAuctionId(entity.getAuctionId());
            priceReqEntity.setPrice(price);
            priceReqEntity.setType(0);
            priceReqEntity.setBidType(1);
            priceReqEntity.setEndtime(entity.getEndTime());
            ReqJsonEntity reqJsonEntity = new ReqJsonEntity(this, 10007, priceReqEntity);
            LogUtil.logDebug("自动出价请求:" + reqJsonEntity.toString());
            HttpUtils.post(this, ApiConstants.SERVER_URL, reqJsonEntity.toString(), bidCallback);
        }
    }

    /**
     * 自动出价回调
     */
    HttpUtils.HttpCallback bidCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject jsonObject) {
            LogUtil.logDebug("自动出价返回:" + jsonObject.toString());
            try {
                // Expects a result object holding an integer result and a string errMsg; if either
                // is missing, the JSONException is caught and only its stack trace is printed.
                String result="result="+jsonObject.getJSONObject("result").getInt("result")+"-----errMsg="+jsonObject.getJSONObject("result").getString("errMsg");
                LogUtil.logDebug("自动出价结果："+result);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onFailure(Throwable e, String s) {
            super.onFailure(e, s);

            LogUtil.logDebug("自动出价失败:" + e);

        }
    };

    /**
     * 自动出价列表回调
     */
    HttpUtils.HttpCallback listCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            long curUserId = app.getLoginUserId();
            // A response that arrives after the user changed belongs to the previous user's
            // request and is discarded; lastUserId is updated only in refreshAutomaticList.
            if (lastUserId == curUserId) {
                JSONArray array = response.optJSONArray("result");
                Gson gson = new Gson();
                // A missing result array, or one that parses to an empty list, clears the stored
                // settings.
                List<AutomaticEntity> list = array == null ? null : gson.fromJson(array.toString(), new TypeToken<List<AutomaticEntity>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    // The restart toast appears only when the first response already holds
                    // settings; firstLoad is cleared after any response, so a later non-empty load
                    // shows nothing.
                    if (firstLoad) {
                        handler.sendEmptyMessage(1);
                    }
                    entityManager.replaceAll(list);
                } else {
                    entityManager.replaceAll(new ArrayList<AutomaticEntity>());
                }
            }
            firstLoad = false;
            // Success and failure both schedule the next refresh ten seconds later, which keeps
            // the polling loop running.
            handler.sendEmptyMessageDelayed(0, 10 * 1000);
        }

        @Override
        public void onFailure(Throwable e, String s) {
            super.onFailure(e, s);
            LogUtil.logDebug("获取自动出价车源信息列表失败:" + e);
            handler.sendEmptyMessageDelayed(0, 10 * 1000);
        }
    };

}
