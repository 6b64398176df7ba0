/*
 * Shows the user's online payment records in a pull-to-refresh list. initViews builds an adapter
 * over the shared records list, so showRecords updates that list in place and then notifies the
 * header/footer wrapper. About 150 ms after setup an automatic refresh starts. Each refresh waits
 * 1500 ms and then posts request code 10045. Its reply fills the list, or on failure only ends the
 * refresh and the fragment's loading state.
 */
package com.solraDor.module.account.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.account.OnlinepayRecordFragment;
import com.solraDor.module.account.adapter.OnlinePayRecordItem;
import com.solraDor.module.account.entity.OnlinePayRecord;
import com.solraDor.module.account.entity.OnlinePayRecordList;
import com.solraDor.ui.ptr.PtrLayout;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

/**
 * 在线支付记录
 */

public class OnlinePayRecordController {
    /**
     * Built on the looper of the thread that constructs the controller; it delays each refresh
     * request.
     */
    Handler handler = new Handler();
    private OnlinepayRecordFragment fragment;
    private FragmentActivity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private PtrLayout refreshLayout;
    private List<OnlinePayRecord> records;
    private Gson gson;
    private CommonRcvAdapter adapter;
    private RecyclerAdapterWithHF adapterWrapper;
    private String logTag = "[OnlinepayRecordController]";

    public OnlinePayRecordController(OnlinepayRecordFragment fragment, View rootView) {
        // With a null rootView no field is set and no views are built.
        if (rootView != null) {
            this.fragment = fragment;
            this.activity = fragment.getActivity();
            this.rootView = rootView;
            gson = new Gson();
            initViews();
        }
    }

    /**
     * 界面设置
     */
    private void initViews() {
        refreshLayout = (PtrLayout) rootView.findViewById(R.id.depositPtrLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.depositListview);
        records = new ArrayList<>();
        // The adapter reads this same records list, so clearing and refilling it changes what is
        // shown.
        adapter = new CommonRcvAdapter<OnlinePayRecord>(records) {

            @Override
            public AdapterItem<OnlinePayRecord> createItem(Object o) {
                return new OnlinePayRecordItem(activity);
            }
        };
        // Notifications go through this wrapper, the one set on the RecyclerView.
        adapterWrapper = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapterWrapper);

        // The automatic refresh 150 ms after setup starts the first load through onRefreshBegin.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request starts 1500 ms after the pull begins, and the layout is made visible
                // first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setVisibility(View.VISIBLE);
                        requestRecords();
                    }
                }, 1500);
            }
        });
    }

    /**
     * 显示历史记录
     */
    private void showRecords(List<OnlinePayRecord> onlinePayRecords) {
        // A null list keeps the current rows, but the notify, the layout call and dismissLoading
        // still run.
        if (onlinePayRecords != null) {
            records.clear();
            records.addAll(onlinePayRecords);
        }
        adapterWrapper.notifyDataSetChanged();
        refreshLayout.refreshComplete();
        fragment.dismissLoading();

    }

    /**
     * 请求历史记录
     */
    HttpUtils.HttpCallback requestCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject responseObj) {
            try {
                // A missing "result" object throws at toString; the catch below then ends the
                // refresh and the loading state.
                JSONObject jsonResultObject = responseObj.optJSONObject("result");
                LogUtil.logDebugTagged(logTag, "在线支付记录数据:" + jsonResultObject.toString());
                OnlinePayRecordList recordList = gson.fromJson(jsonResultObject.toString(), OnlinePayRecordList.class);
                // When the list is missing, showRecords keeps the rows and still ends the refresh.
                if (recordList != null) {
                    showRecords(recordList.getList());
                }
            } catch (Exception e) {
                LogUtil.logException(e);
                refreshLayout.refreshComplete();
                fragment.dismissLoading();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            refreshLayout.refreshComplete();
            fragment.dismissLoading();
        }
    };

    /**
     * Request code 10045 with no body entity; the reply is handled by requestCallback.
     */
    private void requestRecords() {
        ReqJsonEntity requestJsonEntity = new ReqJsonEntity(activity, 10045, null);
        LogUtil.logDebugTagged(logTag, "在线支付记录请求参数:" + requestJsonEntity.toString());
        HttpUtils.post(activity, ApiConstants.API_URL, requestJsonEntity.toString(), requestCallback);
    }
}
