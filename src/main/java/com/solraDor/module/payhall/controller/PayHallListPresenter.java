/*
 * Loads the auction hall list page by page and keeps the status tabs in step with it.
 * Pull-to-refresh, load-more and tab clicks all end in loadPage, which sets the page on a shared
 * ReqPayHallEntity and posts it. requestCallback parses the reply into PayHall. handleHall then
 * moves the list onto the UI thread for applyListData to merge into hallList, and
 * updateStatusCounts refreshes the tab counts. page and isLoadMore are shared across these steps,
 * and an empty or failed load-more steps page back.
 */
package com.solraDor.module.payhall.controller;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.BaseFragmentActivity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.payhall.PayHallFragment;
import com.solraDor.module.payhall.entity.PayHall;
import com.solraDor.module.payhall.entity.PayHallEntity;
import com.solraDor.module.payhall.entity.ReqPayHallEntity;
import com.solraDor.module.payhall.item.PayHallItem;
import com.solraDor.ui.topmenu.TopMenuListener;
import com.solraDor.ui.topmenu.TopMenuView;
import com.solraDor.ui.ptr.PtrLayout;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NetworkUtil;
import com.solraDor.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

public class PayHallListPresenter {

    private PayHallFragment fragment;

    private BaseFragmentActivity activity;

    private View rootView;

    private Gson gson;

    private TopMenuView topMenuView;

    private PtrLayout refreshLayout;

    private RecyclerView recyclerView;

    private RecyclerAdapterWithHF loadMoreAdapter;

    private CommonRcvAdapter adapter;

    /**
     * This is the adapter's backing list. It is only cleared or appended to, never replaced, so
     * the adapter built in initRecyclerView keeps seeing it.
     */
    private List<PayHallEntity> hallList = new ArrayList<PayHallEntity>();

    private boolean isLoadMore;//标记是否加载更多

    private ReqPayHallEntity request;

    /**
     * Bound to the constructing thread's looper. The delayed refresh and load-more calls post
     * through it.
     */
    Handler handler = new Handler();

    /**
     * Starts at 1. It is incremented before a load-more request and reset to 1 on refresh or on a
     * status reset.
     */
    private int page = 1;

    private final int pageSize = 10;

    public PayHallListPresenter(PayHallFragment f,View root){
        assert (root != null);

        fragment = f;
        activity = (BaseFragmentActivity) fragment.getActivity();
        rootView = root;
        gson = new Gson();
        request = new ReqPayHallEntity(activity);

        Executors.newCachedThreadPool();

        // init must run last, because it reads request and rootView.
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        // Starts with the default status, which is the only status for which
        // updateTopMenuSelection picks a tab from the counts.
        resetStatus(PayHall.STATUS_DEFAULT);
        initTopMenu();
        initRecyclerView();
    }

    private void updateListOnUiThread(final List<PayHallEntity> list, final boolean preLoadMore){
        try{
            // runOnUiThread applies the merge on the UI thread whatever thread the callback comes
            // from. preLoadMore is captured at call time, so a later loadPage cannot change how
            // this result is merged.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyListData(list,preLoadMore);
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void handleHall(PayHall hall){
        assert (hall != null);

        try {
            // A reply is applied only when no status filter is set or when its current status
            // matches the requested one. Example: a request for ON_GOING that gets back a TO_BEGIN
            // reply is ignored.
            if (request.getStatus() == PayHall.STATUS_DEFAULT || request.getStatus() == hall.getCurrentStatus()) {
                updateListOnUiThread(hall.getList(),isLoadMore);
                updateStatusCounts(hall);
            }
        }
        catch (Exception e){
            LogUtil.logException(e);
        }
    }

    HttpUtils.HttpCallback requestCallback = new HttpUtils.HttpCallback() {
        /**
         * 收到回调后判断是否更新类别列表
         * @param responseCode
         * @param response
         */
        @Override
        public void onSuccess(int responseCode, JSONObject response) {
                // A reply without a result object is skipped entirely: no list update and no page
                // rollback.
                JSONObject result = response.optJSONObject("result");
                if (result != null) {
                    String data = result.toString();
                    LogUtil.logDebug("拍卖大厅数据:" + data);
                    PayHall hall = gson.fromJson(data, PayHall.class);
                    handleHall(hall);
                    //如果是加载下一页且无新数据则回退
                    if(hall.getList() == null ||  hall.getList().size() == 0){
                        rollbackPage();
                    }

                }
        }

        private void rollbackPage(){
            // Only a load-more past page 1 steps back. Example: page 3 with no rows goes back to
            // 2, so the next load-more asks for 3 again. The last-page toast appears only when the
            // network is available.
            if (isLoadMore && page > 1) {
               page--;
                //context 为回调自带的上下文
                if(NetworkUtil.isNetworkAvailable(context))
                    ToastUtil.show(context, context.getResources().getString(R.string.lastpage));
            }
        }

        @Override
        public void onFailure(Throwable throwable, String msg) {
            super.onFailure(throwable, msg);
            // Rolls the page back first, then ends whichever of refresh or load-more is running,
            // so the layout leaves its loading state.
            rollbackPage();
            if(isLoadMore)
                refreshLayout.loadMoreComplete(true);
            else
                refreshLayout.refreshComplete();
            fragment.dismissLoading();
        }
    };

    public void resetStatus(Integer status){
        assert (status != null);
        // Sets the filter and restarts paging at page 1 with pageSize 10. It sends no request.
        request.setStatus(status);

        page = 1;
        request.setPage(page);
        request.setPageSize(pageSize);
    }

    /**
     * 加载一页数据
     * @param isLoadMore
     */
    public void loadPage(boolean isLoadMore){
        // Stored in the field so the callback can tell a refresh from a load-more. Example: at
        // page 2, a load-more requests page 3, and a refresh requests page 1.
        this.isLoadMore = isLoadMore;
        if(isLoadMore){
            page++;
        }
        else
            page = 1;
        request.setPage(page);
        requestList();
    }

    /**
     * 应用结果数据
     * @param list 拍卖列表
     * @param isLoadMore 是否为加载更多
     */
    private void applyListData(List<PayHallEntity> list,boolean isLoadMore){
        assert (list!= null);
        //数据复位
        if(!isLoadMore){
            hallList.clear();
        }
        if(list != null){
            hallList.addAll(list);
            // Emptiness is judged on the merged list, so a load-more that returns no rows keeps
            // the existing list visible.
            updateEmptyView(hallList);
        }

        loadMoreAdapter.notifyDataSetChanged();
        // A load-more with no rows passes false to loadMoreComplete, otherwise true. A refresh
        // turns load-more off when fewer than pageSize rows come back. Example: 7 rows disables it
        // and 10 rows enables it.
        if(isLoadMore) {
            refreshLayout.setLoadMoreEnable(true);
            if(list == null || list.size() == 0)
                refreshLayout.loadMoreComplete(false);
            else
                refreshLayout.loadMoreComplete(true);
        }
        else{
            refreshLayout.refreshComplete();
            if(list == null || list.size()< pageSize)
                refreshLayout.setLoadMoreEnable(false);
            else
                refreshLayout.setLoadMoreEnable(true);
        }
        fragment.dismissLoading();
    }

    /**
     * 更新拍卖中 即将开拍 已经结束个数
     * @param hall
     */
    private void updateStatusCounts(PayHall hall){
        assert (hall != null);

        int inAuction = hall.getCountStatusIng();
        int beforeAuction = hall.getCountStatusReady();
        int afterAuction = hall.getCountStatusClose();

        updateTopMenuSelection(inAuction, beforeAuction, afterAuction);
        topMenuView.setCounts(inAuction, beforeAuction, afterAuction);

        fragment.dismissLoading();
    }

    /**
     * 根据顶标显示卡片数据 自动更新顶标选择
     * @param auctionCount
     * @param beforeAuctionCount
     * @param hasAuctionCount
     */
    private void updateTopMenuSelection(int auctionCount,int beforeAuctionCount,int hasAuctionCount) {
        // Tabs are auto-selected only under the default status. Because the last test is >= 0,
        // counts of 0, 0, 0 select the third tab.
        if (request.getStatus() == PayHall.STATUS_DEFAULT) {
            //全部车辆 按优先级待拍>即将开始>已成交
            if (auctionCount > 0) {
                topMenuView.setCurrentTab(0);
            } else if (auctionCount == 0 && beforeAuctionCount > 0) {
                topMenuView.setCurrentTab(1);
            } else if (auctionCount == 0 && beforeAuctionCount == 0 && hasAuctionCount >= 0) {
                topMenuView.setCurrentTab(2);
            }
        }
    }


    /**
     * 设置车辆分页选择和点击监听
     * **/
    private void initTopMenu() {

        String[] titles = rootView.getResources().getStringArray(R.array.payhall_top_names);

        LinearLayout root = (LinearLayout) rootView.findViewById(R.id.layHallTop);

        // TopMenuView gets the title array and topMenuListener, whose tab callbacks change the
        // status and reload.
        topMenuView = new TopMenuView(activity,root,titles,topMenuListener);
    }

    /**
     * 初始化刷新
     */
    private void initRecyclerView(){
        refreshLayout = (PtrLayout) rootView.findViewById(R.id.layPtrLayout);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rvList);

        // The adapter wraps hallList directly and creates one PayHallItem per row. The
        // RecyclerView shows the header/footer wrapper, and applyListData notifies that wrapper.
        adapter = new CommonRcvAdapter<PayHallEntity>(hallList) {
            @Override
            public AdapterItem<PayHallEntity> createItem(Object type) {
                return new PayHallItem(activity);
            }
        };

        loadMoreAdapter = new RecyclerAdapterWithHF(adapter);

        // init recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(loadMoreAdapter);

        // Starts the first refresh 150 ms after posting, once the layout is in place.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);

        // Set Refresh event
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both refresh and load-more wait 2000 ms on the handler before calling loadPage.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(false);
                    }

                }, 1000 * 2);
            }
        });

        // Set load more event
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);

                    }
                }, 1000 * 2);
            }
        });

    }

    /**
     * 根据点击选择车拍卖状态
     */
    TopMenuListener topMenuListener = new TopMenuListener() {

        @Override
        public void onFirstTabSelected() {
            // Each tab sets its status and reloads from page 1, because loadPage(false) resets
            // page.
            request.setStatus(PayHall.STATUS_ON_GOING);
            loadPage(false);
        }

        @Override
        public void onSecondTabSelected() {
            request.setStatus(PayHall.STATUS_TO_BEGIN);
            loadPage(false);
        }

        @Override
        public void onThirdTabSelected() {
            request.setStatus(PayHall.STATUS_IS_OVER);
            loadPage(false);
        }
    };

    /**
     * Hides the refresh layout when the merged list is empty, then passes the list and the no-data
     * text to the fragment.
     */
    private void updateEmptyView(List list){
        if(list.size() == 0)
            refreshLayout.setVisibility(View.GONE);
        else
            refreshLayout.setVisibility(View.VISIBLE);

        fragment.updateEmptyState(list,"暂无车辆数据");
    }

    /**
     * 获取拍卖大厅车数据
     */
    private void requestList(){
        // The user id is set on every request from the app's current login. The request goes out
        // with code 10050, and requestCallback receives the reply.
        request.setUserId(fragment.getApp().getLoginUserId());
        ReqJsonEntity reqEntity = new ReqJsonEntity(activity, 10050, request);
        LogUtil.logDebug("拍卖大厅请求参数:" + reqEntity.toString());

        HttpUtils.post(activity, ApiConstants.SERVER_URL, reqEntity.toString(), requestCallback);
    }
}
