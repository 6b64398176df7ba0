/*
 * Shows one message in the detail fragment. The constructor reads infoId from the fragment's
 * arguments, finds the title, date and content views under the given root, and posts a detail
 * request with code 10039. The callback parses result.messageInfo into an InfoEntity, fills the
 * three views and dismisses the fragment's loading state. A failure only dismisses loading and
 * logs the error.
 */
package com.solraDor.module.home.controller;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.home.InfoDetailFragment;
import com.solraDor.module.home.entity.InfoEntity;
import com.solraDor.module.home.entity.InfoReqEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 消息详情Controller
 *
 */

public class InfoDetailController {
    private InfoDetailFragment fragment;
    private TextView titleView;
    private TextView dateView;
    private TextView contentView;
    private FragmentActivity activity;
    private View rootView;
    private int infoId;

    /**
     * With a null root nothing is set up and no request is sent. The fragment must have arguments,
     * because getArguments() is read without a check; a missing infoId key reads as 0.
     */
    public InfoDetailController(InfoDetailFragment fragment, View v) {
        if (v != null) {
            this.fragment = fragment;
            this.activity = fragment.getActivity();
            this.rootView = v;
            this.infoId = fragment.getArguments().getInt("infoId");
            init();
        }
    }

    /**
     * Views are found before the request goes out, so showInfo has them when the response arrives.
     */
    private void init() {
        findViews();
        requestDetail();
    }

    private void showInfo(InfoEntity entity) {
        titleView.setText(entity.getMessageInfoTitle());
        dateView.setText(entity.getMessageInfoCreateTime());
        contentView.setText(entity.getMessageInfoContent());
    }

    private void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        dateView = (TextView) rootView.findViewById(R.id.tvDate);
        contentView = (TextView) rootView.findViewById(R.id.tvContent);
    }

    /**
     * The request carries only the message id; the activity goes to ReqJsonEntity and to
     * HttpUtils.post.
     */
    private void requestDetail() {
        InfoReqEntity reqEntity = new InfoReqEntity();
        reqEntity.setMessageInfoId(infoId);
        ReqJsonEntity req = new ReqJsonEntity(activity, 10039, reqEntity);
        Log.i("requestJsonEntity", "消息详情请求:" + req.toString());
        HttpUtils.post(activity, ApiConstants.API_URL, req.toString(), callback);
    }

    HttpUtils.HttpCallback callback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int requestCode, JSONObject data) {
            LogUtil.logDebug("消息详情返回:" + data.toString());
            JSONObject jsonObject = null;
            try {
                // A missing "result" or "messageInfo" throws here and leaves jsonObject null, so the views
                // keep whatever text they had.
                jsonObject = data.getJSONObject("result").getJSONObject("messageInfo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                Gson gson = new Gson();
                InfoEntity info = gson.fromJson(jsonObject.toString(), InfoEntity.class);
                showInfo(info);
            }
            // Loading is dismissed whether or not the detail could be parsed.
            fragment.dismissLoading();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            fragment.dismissLoading();
            LogUtil.logDebug("消息详情返回:" + error);
        }
    };

}
