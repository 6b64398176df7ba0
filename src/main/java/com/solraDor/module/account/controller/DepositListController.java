/*
 * Loads the deposit list for AccountDepositFragment into a pull-to-refresh RecyclerView. initView
 * wraps a CommonRcvAdapter over the deposits list in a RecyclerAdapterWithHF, then schedules an
 * automatic refresh 150 ms later. Each refresh start waits another 1500 ms before showing the
 * layout and posting request 10044. The callback maps the "result" object to a DepositList with
 * Gson and replaces the rows. A successful parse, an exception and a failure each end the refresh
 * and dismiss loading.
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
import com.solraDor.module.account.AccountDepositFragment;
import com.solraDor.module.account.adapter.DepositItem;
import com.solraDor.module.account.entity.Deposit;
import com.solraDor.module.account.entity.DepositList;
import com.solraDor.ui.ptr.PtrLayout;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

public class DepositListController {


    private AccountDepositFragment fragment;
    private View rootView;
    private PtrLayout ptrLayout;
    private RecyclerView recyclerView;
    private List<Deposit> deposits;
    private CommonRcvAdapter depositAdapter;
    private RecyclerAdapterWithHF listAdapterWrapper;
    private FragmentActivity activity;
    private String logTag = "[" + "AccountDepositController" + "]";
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the controller.
     */
    Handler handler = new Handler();
    private Gson gson;



    /**
     * With a null rootView nothing is assigned and no views, adapter or refresh are set up.
     */
    public DepositListController(AccountDepositFragment fragment, View rootView) {
        if (rootView != null) {
            this.fragment = fragment;
            this.activity = fragment.getActivity();
            this.rootView = rootView;
            gson = new Gson();
            initView();
        }
    }

    private void initView() {

        this.ptrLayout = (PtrLayout) rootView.findViewById(R.id.depositPtrLayout);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.depositListview);

        // This is the list handed to the adapter below; setDeposits clears and refills this same
        // instance.
        this.deposits = new ArrayList<>();


        depositAdapter = new CommonRcvAdapter<Deposit>(deposits) {

            @Override
            public AdapterItem<Deposit> createItem(Object type) {
                return new DepositItem(activity);
            }
        };
        // The wrapper is what the RecyclerView uses, and setDeposits calls notifyDataSetChanged on
        // it rather than on depositAdapter.
        listAdapterWrapper = new RecyclerAdapterWithHF(depositAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(listAdapterWrapper);

        // autoRefresh runs 150 ms later, after setPtrHandler has run synchronously just below, so
        // the handler is in place when the refresh starts.
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh();
            }
        }, 150);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A further 1500 ms pass before the request. The first load is therefore posted
                // about 150 + 1500 = 1650 ms after initView.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrLayout.setVisibility(View.VISIBLE);
                        requestDeposits();
                    }
                }, 1500);
            }
        });

    }


    private void setDeposits(List<Deposit> deposits) {
        // A null list keeps the old rows. The wrapper is still notified, refreshComplete() is called and loading
        // is dismissed.
        if (deposits != null) {
            this.deposits.clear();
            this.deposits.addAll(deposits);
        }
        listAdapterWrapper.notifyDataSetChanged();
        ptrLayout.refreshComplete();
        fragment.dismissLoading();
    }

    private void requestDeposits() {
        // Request code 10044 carries no body entity. The same toString() output is logged and
        // posted.
        ReqJsonEntity requestJsonEntity = new ReqJsonEntity(activity, 10044, null);
        LogUtil.logDebugTagged(logTag, "押金明细请求参数:" + requestJsonEntity.toString());
        HttpUtils.post(activity, ApiConstants.API_URL, requestJsonEntity.toString(), requestCallback);
    }

    HttpUtils.HttpCallback requestCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            try {
                // A missing "result" object makes toString() throw below. The catch then logs, ends
                // the refresh and dismisses loading.
                JSONObject result = response.optJSONObject("result");
                LogUtil.logDebugTagged(logTag, "押金明细数据:" + result.toString());

                // The whole result object is mapped to DepositList, whose getList() feeds
                // setDeposits.
                DepositList depositList = gson.fromJson(result.toString(),DepositList.class);
                // A null entity leaves the current rows unchanged; so does a null list, while the
                // refresh still ends.
                if (depositList != null) {
                    setDeposits(depositList.getList());
                }
            } catch (Exception e) {
                LogUtil.logException(e);
                ptrLayout.refreshComplete();
                fragment.dismissLoading();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Runs the base callback's failure handling first, then ends the refresh and loading
            // as the exception path does.
            super.onFailure(error, content);
            ptrLayout.refreshComplete();
            fragment.dismissLoading();
        }


    };


}
