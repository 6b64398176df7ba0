/*
 * Drives the home page: it builds a pull-to-refresh list holding a single HomeEntity row, posts
 * request 10036 to API_URL and renders the reply. loadData is called from the fragment's onResume
 * and from each pull after 2 s, and it sends the request. callback parses the reply on a new
 * thread, runs calcDeviation on each poster auction against a time taken on that thread, and
 * appends those auctions to the app's homeAuctionCache. setHomeData then switches to the UI thread
 * to replace items, and refreshUi ends the pull. The unread flag from the same reply goes to
 * MessageBar.
 */
package com.solraDor.module.home.controller;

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
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.module.home.HomeFragment;
import com.solraDor.module.home.entity.HomeEntity;
import com.solraDor.module.home.item.HomeItem;
import com.solraDor.ui.ptr.PtrLayout;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.HttpUtils.HttpCallback;
import com.solraDor.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

/**
 * 首页
 * 
 */
public class HomeController {
    private static final String TAG = "[HomeController]";

    private HomeFragment fragment;
    private FragmentActivity activity;

    private View rootView;
    private Gson gson;

    private PtrLayout ptrLayout;
    private List<HomeEntity> items;
    private RecyclerAdapterWithHF adapterWrapper;
    private CommonRcvAdapter adapter;
    private RecyclerView recyclerView;
    private MessageBar messageBar;

    Handler handler = new Handler();

    /**
     * With a null rootView nothing is initialised and no views or list are built.
     */
    public HomeController(HomeFragment fragment, View rootView) {

        if (rootView != null) {
            this.fragment = fragment;
            activity = fragment.getActivity();
            this.rootView = rootView;
            gson = new Gson();
            // MessageBar gets position 0, which it passes to checkLoginWithRedirect when the
            // message icon is clicked.
            messageBar = new MessageBar(fragment, rootView, 0);
            Executors.newCachedThreadPool();

            initViews();
        }

    }

    private void initViews() {
        ptrLayout = (PtrLayout) rootView.findViewById(R.id.homePtrLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.homeListView);

        items = new ArrayList<HomeEntity>();
        adapter = new CommonRcvAdapter<HomeEntity>(items) {

            @Override
            public AdapterItem<HomeEntity> createItem(Object type) {
                return new HomeItem(activity);
            }

        };
        adapterWrapper = new RecyclerAdapterWithHF(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapterWrapper);

        // Starts a pull 150 ms after setup, and the handler set below turns it into a loadData
        // call. Together with the fragment's onResume call, two home requests can go out at
        // startup.
        ptrLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                ptrLayout.autoRefresh();
            }
        }, 150);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Waits 2000 ms after the pull starts before requesting. The pull indicator is
                // ended by refreshComplete once a reply has been shown.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 2000);
            }
        });

    }

    /**
     * 请求主页信息
     */
    private void requestData() {
        // Sends request code 10036 with a null payload. The serialised string is both logged and
        // posted.
        ReqJsonEntity reqEntity = new ReqJsonEntity(activity, 10036, null);

        LogUtil.logDebugTagged(TAG, "主页请求参数:" + reqEntity.toString());
        HttpUtils.post(activity, ApiConstants.API_URL, reqEntity.toString(), callback);
    }

    /**
     * 刷新主页界面
     */
    private void refreshUi() {
        // Must run on the UI thread, and it is only reached through setHomeData's runOnUiThread.
        // It notifies the wrapper, because the wrapper is the RecyclerView's adapter, and passes
        // the whole items list to updateEmptyState.
        adapterWrapper.notifyDataSetChanged();
        ptrLayout.refreshComplete();
        fragment.dismissLoading();
        fragment.updateEmptyState(items);

    }

    /**
     * Parsing moves off the callback's thread onto a new Thread. If anything there throws, the
     * exception is logged and refreshUi is never reached, so the pull indicator stays until
     * another reply arrives.
     */
    HttpCallback callback = new HttpCallback() {

        @Override
        public void onSuccess(int taskId, final JSONObject result) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // 当前时间，单位毫秒
                        long currentTime = System.currentTimeMillis();

                        LogUtil.logDebugTagged(TAG, "主页返回:" + result.toString());

                        // A missing "result" makes optJSONObject return null, and the toString
                        // call then throws; the catch below handles it.
                        JSONObject resultJson = result.optJSONObject("result");
                        HomeEntity homeEntity = gson.fromJson(resultJson.toString(), HomeEntity.class);

                        // When the entity is not null, getPoster() and getAuctionList() must also
                        // be non-null; otherwise the exception is caught and the screen is not
                        // updated.
                        if (homeEntity != null) {

                            // Every auction is adjusted against the same timestamp, which was
                            // taken before the reply was parsed.
                            for (HallAuctionEntity auction : homeEntity.getPoster().getAuctionList()) {
                                auction.calcDeviation(currentTime);
                            }
                            // The adjusted auctions go to the app-wide homeAuctionCache before the
                            // home list is redrawn.
                            fragment.getApp().homeAuctionCache.addAll(homeEntity.getPoster().getAuctionList());

                            setHomeData(homeEntity);
                            // The unread flag goes through MessageBar, which posts its icon change
                            // to the UI thread itself.
                            setUnreadCount(homeEntity.getIsInfo());
                        }
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                }
            }).start();

        }

        @Override
        public void onFailure(Throwable error, String errorMsg) {
            // Only the base HttpCallback handling runs. Unlike onSuccess, nothing here ends the
            // pull or hides the loading view.
            super.onFailure(error, errorMsg);
        }

    };

    /**
     * Entry point for HomeFragment.onResume and the pull handler; each call sends a new request.
     */
    public void loadData() {
        requestData();
    }

    /**
     * 设置未读消息状态并更新消息图标
     */
    public void setUnreadCount(int unreadCount) {
        messageBar.setUnreadCount(unreadCount);
    }

    public void setHomeData(final HomeEntity entity) {
        try {
            // The adapter's list and the views are touched only on the UI thread, so this is
            // posted there from the worker thread.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // After each successful reply the list holds exactly one HomeEntity, because
                    // clearing first stops repeated loads from stacking rows.
                    items.clear();
                    items.add(entity);
                    refreshUi();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
