/*
 * Sends a follow or unfollow request for an auction and reports success to a caller-supplied
 * listener. follow checks connectivity, stores the flag, listener and argument in static fields,
 * and posts a request with code 10006. The single shared responseCallback reads those fields when
 * the reply arrives, so it reports with whatever the most recent follow call stored.
 */
package com.solraDor.module.hall.attention;

import android.content.Context;

import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.hall.callback.DualIntListener;
import com.solraDor.module.hall.entity.ReqInterestEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NetworkUtil;
import com.solraDor.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionController {
    private static String TAG = "[AttentionController]";

    /**
     * Written by follow and read by responseCallback.
     */
    private static int attentionFlag;
    private static DualIntListener listener;
    private static int callbackArg;

    /**
     * Offline, this shows a toast and returns false, so follow sends nothing and the listener is
     * not called.
     */
    private static boolean checkNetwork(Context context){
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, "未联网无法操作");
            return false;
        }
        else
            return true;
    }

    /**
     * attention goes into the request and is read back by the callback; arg is passed back
     * unchanged to handler.
     */
    public static void follow(Context context,Integer auctionId,int attention,int arg,DualIntListener handler){
        if(checkNetwork(context)){
            attentionFlag = attention;
            listener = handler;
            callbackArg = arg;
            ReqInterestEntity entity = new ReqInterestEntity(context);
            entity.setAuctionId(auctionId);
            entity.setIsAttention(attentionFlag);
            ReqJsonEntity reqJsonEntity = new ReqJsonEntity(context,10006,entity);
            LogUtil.logDebugTagged(TAG, "关注请求" + reqJsonEntity.toString());
            HttpUtils.post(context, ApiConstants.REQUEST_URL, reqJsonEntity.toString(), responseCallback);
        }
    }

    static HttpUtils.HttpCallback responseCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            LogUtil.logDebug("出价返回:" + response.toString());
            try {
                JSONObject res = response.getJSONObject("result");
                // The nested result field must be 1 for success; only this branch calls the
                // listener.
                if (res.getInt("result") == 1) {
                    int toastFlag = 1;
                    // Maps the stored flag to the listener's first argument: 0 and 1 pass through
                    // with a toast, and any other value becomes -1 with no toast.
                    switch (attentionFlag) {
                        case 0:
                            toastFlag = 0;
                            ToastUtil.show(context, "取消关注成功");
                            break;
                        case 1:
                            toastFlag = 1;
                            ToastUtil.show(context, "关注成功");
                            break;
                        default:
                            toastFlag = -1;
                            break;
                    }
                    listener.onChange(toastFlag,callbackArg);
                } else {
                    ToastUtil.show(context, "关注请求失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String str) {
            // Failures are only logged, with no toast and no listener call.
            super.onFailure(error, str);
            LogUtil.logDebug("关注返回:" + error);
        }
    };
}
