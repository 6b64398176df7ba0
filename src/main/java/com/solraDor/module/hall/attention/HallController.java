/*
 * Drives a paged auction hall list: it builds a request from the selected filter codes and the
 * current tab type, posts it, and renders the parsed reply into a pull-to-refresh RecyclerView.
 * Tab clicks, pull-to-refresh and load-more all go through loadPage, which sets the page counter
 * and the loadingMore flag. The shared HTTP callback then reads that flag to decide whether to
 * append rows, replace them, roll the page back or close a spinner. Pushed changes arriving
 * through onDataChange patch prices in place, or drop a row and adjust the tab counts held in
 * lastCounts.
 */
package com.solraDor.module.hall.attention;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.account.UpgradeActivity;
import com.solraDor.module.hall.HallFragment;
import com.solraDor.module.hall.auctionitem.HallAuctionItem;
import com.solraDor.module.hall.entity.BidHall;
import com.solraDor.module.hall.entity.DataChangeEntity;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.module.hall.entity.HallScreenEntity;
import com.solraDor.module.hall.entity.ReqHallEntity;
import com.solraDor.module.hall.entity.ScreenListItemEntity;
import com.solraDor.ui.topmenu.TopMenuListener;
import com.solraDor.ui.topmenu.TopMenuView;
import com.solraDor.ui.ptr.PtrLayout;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.NetworkUtil;
import com.solraDor.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

public class HallController {
    /**
     * Besides sizing each request, this value decides load-more after a refresh: a first page with
     * fewer than 10 rows turns load-more off.
     */
    private final int pageSize = 10;
    /**
     * loadPage raises this value on append, and revertPage lowers it again when an appended page
     * comes back empty or fails.
     */
    private int page = 1;//页码，从1开始。
    private BaseMultiImgActivity activity;
    private Gson gson;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Set by loadPage before each request and read by the callback, so replies are handled as an
     * append or a replacement according to the most recent loadPage call.
     */
    private boolean loadingMore;
    /**
     * Created on the thread that builds the controller; it is used only to delay the refresh and
     * load-more requests.
     */
    Handler handler = new Handler();

    private PtrLayout refreshLayout;

    private TopMenuView topBar;
    private LinearLayout memberLayout;
    private ImageView closeMemberView;
    private Button upgradeMemberButton;

    private HallFragment fragment;
    private ReqHallEntity request;
    private CommonRcvAdapter<HallAuctionEntity> auctionAdapter;
    private List<HallAuctionEntity> auctionList;
    private RecyclerAdapterWithHF wrapperAdapter;
    /**
     * Holds the counts from the latest reply, and pushed status changes adjust it in place; before
     * any reply it is a fresh BidHall with whatever defaults that class gives it.
     */
    private BidHall lastCounts = new BidHall();

    HttpUtils.HttpCallback requestCallback = new HttpUtils.HttpCallback() {
        // Rolls back only a load-more past page 1. For example, if page 3 comes back empty, page
        // returns to 2, so the next scroll asks for page 3 again.
        private void revertPage() {
            if (loadingMore && page > 1) {
                page--;
                if (NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.show(context, context.getResources().getString(R.string.lastpage));
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, JSONObject result) {
            // The time is taken once, before parsing, so every auction in this reply computes its
            // deviation against the same arrival moment.
            long localTimeMillis = System.currentTimeMillis();

            JSONObject resultJo = result.optJSONObject("result");
            if (resultJo != null) {
                String resultStr = resultJo.toString();
                LogUtil.logDebug("大厅数据:" + resultStr);
                // 空字符串的myPrice按-1解析
                resultStr = resultStr.replaceAll("\"myPrice\":\"\"", "\"myPrice\":-1");
                BidHall bidHall = gson.fromJson(resultStr, BidHall.class);
                if (bidHall != null) {
                    for (HallAuctionEntity auction : bidHall.getList()) {
                        auction.calcDeviation(localTimeMillis);
                    }
                    LogUtil.logDebugTagged("[HallController]", "已经获取竞价大厅数据");
                    // The result is rendered before the page is reverted, so an empty append still
                    // closes the load-more spinner through renderAuctions.
                    handleHallResult(bidHall);
                    if (bidHall.getList() == null || bidHall.getList().size() == 0) {
                        revertPage();
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // The page increment is undone first, and then whichever spinner the request opened is
            // closed; passing true keeps load-more available for a retry.
            revertPage();
            if (loadingMore) {
                refreshLayout.loadMoreComplete(true);
            } else {
                refreshLayout.refreshComplete();
            }
            fragment.dismissLoading();
        }
    };

    public HallController(HallFragment fragment, View root) {
        if (root != null) {
            this.fragment = fragment;
            activity = (BaseMultiImgActivity) fragment.getActivity();
            gson = new Gson();
            rootView = root;

            request = new ReqHallEntity(activity);
            Executors.newCachedThreadPool();
            initTopBar();
            // Type -1 means no tab is chosen yet: handleHallResult accepts a reply of any type,
            // and updateTopBar picks a tab from the counts.
            applyFilter(-1);
            initList();
        }
    }

    public RecyclerAdapterWithHF getWrapperAdapter() {
        return wrapperAdapter;
    }

    /**
     * 顶部切换按钮的监听
     */
    TopMenuListener statusListener = new TopMenuListener() {
        @Override
        public void onFirstTabSelected() {
            // The three tabs map to request types 4, 5 and 6; loadPage(false) resets to page 1 for
            // the new type.
            request.setType(4);
            AnalyticsHelper.recordEvent(fragment.getActivity(), R.string.ha_bid, R.string.ha_bid_des);
            loadPage(false);
        }

        @Override
        public void onSecondTabSelected() {
            request.setType(5);
            AnalyticsHelper.recordEvent(fragment.getActivity(), R.string.ha_begin, R.string.ha_begin_des);
            loadPage(false);
        }

        @Override
        public void onThirdTabSelected() {
            request.setType(6);
            AnalyticsHelper.recordEvent(fragment.getActivity(), R.string.ha_end, R.string.ha_end_des);
            AnalyticsHelper.recordEvent(fragment.getActivity(), R.string.ha_end_screen, R.string.ha_end_screen_des);
            loadPage(false);
        }
    };

    /**
     * 提取已经选中的条件code
     */
    private List<String> getSelectedCodes(List<ScreenListItemEntity> list) {
        // Returns an empty list rather than null when the source list is null, so each filter
        // field on the request always receives a list.
        List<String> codeList = new ArrayList<>();
        if (list != null) {
            for (ScreenListItemEntity item : list) {
                if (item.isSelect()) {
                    codeList.add(item.getCode());
                }
            }
        }
        return codeList;
    }

    private void updateTopBar(int biddingCount, int willStartCount, int endedCount) {
        // Auto-selection applies only while the type is still -1. With counts 0/3/7 it picks tab
        // 1, and with 0/0/0 it picks tab 2.
        if (request.getType() == -1) {
            if (biddingCount > 0) {
                topBar.setCurrentTab(0);
            } else if (biddingCount == 0 && willStartCount > 0) {
                topBar.setCurrentTab(1);
            } else if (biddingCount == 0 && willStartCount == 0 && endedCount >= 0) {
                topBar.setCurrentTab(2);
            }
        }
    }

    /**
     * 在主线程里显示数据
     */
    private void postShowAuctions(final List<HallAuctionEntity> auctions, final boolean appendData) {
        try {
            // Rendering touches views and the adapter, so it is posted to the UI thread whichever
            // thread delivered the reply.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderAuctions(auctions, appendData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHallData() {
        //请求大厅数据
        request.setUserId(fragment.getApp().getLoginUserId());
        ReqJsonEntity jsonEntity = new ReqJsonEntity(activity, 10001, request);
        LogUtil.logDebug("大厅请求参数:" + jsonEntity.toString());
        HttpUtils.post(activity, ApiConstants.HALL_LIST, jsonEntity.toString(), requestCallback);
    }

    /**
     * Status 0 moves one auction from bidding to ended, and status 4 moves one from will-start to
     * bidding. Decrements stop at 0, and other statuses leave the last received counts.
     */
    private void updateCountsForStatus(int status) {
        //根据车源的新状态调整顶部计数
        BidHall bidHall = lastCounts;
        // Worked example: with counts 2/1/5, status 0 gives 1/1/6, and status 4 gives 3/0/5. The
        // object changed is the one refreshCounts stored, not a copy.
        if (status == 0) {
            bidHall.setBiddingNum((bidHall.getBiddingNum() - 1) >= 0 ? bidHall.getBiddingNum() - 1 : 0);
            bidHall.setBidEndNum(bidHall.getBidEndNum() + 1);
        } else if (status == 4) {
            bidHall.setBiddingNum(bidHall.getBiddingNum() + 1);
            bidHall.setWillStartNum((bidHall.getWillStartNum() - 1) >= 0 ? bidHall.getWillStartNum() - 1 : 0);
        }
        topBar.setCounts(bidHall.getBiddingNum(), bidHall.getWillStartNum(), bidHall.getBidEndNum());
    }

    public void selectTab(final int tabIndex) {
        topBar.setCurrentTab(tabIndex);
    }

    /**
     * 处理大厅已经获得的数据
     */
    public void handleHallResult(BidHall bidHall) {
        try {
            assert bidHall != null;
            // A reply whose type differs from the type now requested is ignored, so a late answer
            // for a tab the user has left does not overwrite the list.
            if (request.getType() == -1 || request.getType() == bidHall.getType()) {
                // Every accepted page is added to the app-wide cache, including first pages that
                // replace the visible list.
                fragment.getApp().hallListCache.addAll(bidHall.getList());
                postShowAuctions(bidHall.getList(), loadingMore);
                refreshCounts(bidHall);

                // The upgrade banner appears once the requested page passes the server's positive
                // maxPage; for example, maxPage 3 with page 4 shows it. A maxPage of 0 or less
                // never shows it.
                if (bidHall.getMaxPage() > 0 && page > bidHall.getMaxPage()) {
                    setMemberLayoutVisible(true);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * 刷新顶部的计数
     */
    private void refreshCounts(BidHall bidHall) {
        assert bidHall != null;
        // Keeping this reference lets later pushed status changes adjust these numbers without a
        // new request.
        lastCounts = bidHall;
        int biddingCount = bidHall.getBiddingNum();
        int willStartCount = bidHall.getWillStartNum();
        int endedCount = bidHall.getBidEndNum();
        updateTopBar(biddingCount, willStartCount, endedCount);
        topBar.setCounts(biddingCount, willStartCount, endedCount);
        fragment.dismissLoading();
    }

    /**
     * 改变车源数据状态
     */
    public void onDataChange(final DataChangeEntity entity) {
        // Type 1 updates a price in place; type 2 removes the row and shifts the tab counts; any
        // other type is ignored.
        switch (entity.getType()) {
            case 1:
                updateAuctionPrice(entity);
                LogUtil.logDebugTagged("[HallController]", "PRICE_CHANGE");
                break;
            case 2:
                removeAuction(entity);
                updateCountsForStatus(entity.getStatus());
                LogUtil.logDebugTagged("[HallController]", "STATUS_CHANGE");
                break;
        }
    }

    /**
     * A null type keeps the current tab type. The page is always reset to 1, but nothing is loaded
     * here, so a caller must follow with loadPage to fetch data.
     */
    public void applyFilter(Integer type) {
        if (type != null) {
            request.setType(type);
        }
        page = 1;
        request.setPage(page);
        request.setPageSize(pageSize);
        HallScreenEntity screen = fragment.getApp().getHallScreen();
        request.setBrand(getSelectedCodes(screen.getScreenListEntity().getBrand()));
        request.setYear(getSelectedCodes(screen.getScreenListEntity().getYear()));
        request.setLevel(getSelectedCodes(screen.getScreenListEntity().getLevel()));
        request.setRegion(getSelectedCodes(screen.getScreenListEntity().getRegion()));
        request.setPlate(getSelectedCodes(screen.getScreenListEntity().getPlate()));
        request.setPrice(getSelectedCodes(screen.getScreenListEntity().getPrice()));
        request.setIsPriced(screen.isPriced());
        request.setIsAttentioned(screen.isAttentioned());
    }

    /**
     * On append the page is raised before sending, and the callback lowers it again if nothing
     * useful comes back.
     */
    public void loadPage(final boolean append) {
        loadingMore = append;
        if (append) {
            page++;
        } else {
            page = 1;
        }
        request.setPage(page);
        loadHallData();
    }

    /**
     * 更新列表上的价格
     */
    public void updateAuctionPrice(DataChangeEntity dataChange) {
        // Every row with a matching id is updated, and the adapter is notified even when nothing
        // matched.
        List<HallAuctionEntity> items = auctionAdapter.getData();
        if (items != null) {
            for (int i = 0; i < auctionAdapter.getItemCount(); i++) {
                if (items.get(i).getAuctionId() == dataChange.getAuction_id()) {
                    items.get(i).updateAuction(dataChange, activity);
                }
            }
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从列表中移除该车源
     */
    public void removeAuction(DataChangeEntity dataChange) {
        List<HallAuctionEntity> items = auctionAdapter.getData();
        // Only the first match is removed; the break also stops the loop from indexing past the
        // shrunken list.
        for (int i = 0; i < auctionAdapter.getItemCount(); i++) {
            HallAuctionEntity item = items.get(i);
            if (dataChange.getAuction_id() == item.getAuctionId()) {
                items.remove(i);
                wrapperAdapter.notifyDataSetChanged();
                updateEmptyState(items);
                break;
            }
        }
    }

    private void updateEmptyState(List<HallAuctionEntity> items) {
        // Hiding the refresh layout when the list is empty lets the fragment's empty view take its
        // place.
        if (items.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        fragment.updateEmptyState(items, "暂无车辆数据");
    }

    private void renderAuctions(List<HallAuctionEntity> list, boolean appendData) {
        assert list != null;
        // auctionList is the list the adapter wraps, so clearing it here changes the displayed
        // data before the new rows are added.
        if (!appendData) {
            auctionList.clear();
        }
        if (list != null) {
            auctionList.addAll(list);
            updateEmptyState(auctionList);
        }
        wrapperAdapter.notifyDataSetChanged();
        // An empty appended page passes false to signal the end of data. On a refresh, 7 rows
        // against a page size of 10 disable load-more.
        if (appendData) {
            refreshLayout.setLoadMoreEnable(true);
            if (list.size() == 0) {
                refreshLayout.loadMoreComplete(false);
            } else {
                refreshLayout.loadMoreComplete(true);
            }
        } else {
            refreshLayout.refreshComplete();
            if (list.size() < pageSize) {
                refreshLayout.setLoadMoreEnable(false);
            } else {
                refreshLayout.setLoadMoreEnable(true);
            }
        }
        fragment.dismissLoading();
    }

    /**
     * 设置提示升级的时候的界面显示情况
     */
    private void setMemberLayoutVisible(boolean visible) {
        memberLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化和会员升级有关的控件
     */
    private void initMemberViews() {
        memberLayout = (LinearLayout) rootView.findViewById(R.id.layMember);
        closeMemberView = (ImageView) rootView.findViewById(R.id.btnCloseMember);
        closeMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMemberLayoutVisible(false);
            }
        });
        upgradeMemberButton = (Button) rootView.findViewById(R.id.btnUpgradeMember);
        upgradeMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.startActivityWithFlags(activity, UpgradeActivity.class, null);
            }
        });
        // The banner starts hidden and is shown only by handleHallResult.
        setMemberLayoutVisible(false);
    }

    /**
     * 初始化顶部控件
     */
    private void initTopBar() {
        String[] names = rootView.getResources().getStringArray(R.array.hall_top_names);
        LinearLayout topTabLayout = (LinearLayout) rootView.findViewById(R.id.layHallTop);
        // The string array supplies the tab labels, and statusListener receives the tab
        // selections.
        topBar = new TopMenuView(activity, topTabLayout, names, statusListener);
        initMemberViews();
    }

    private void initList() {
        refreshLayout = (PtrLayout) rootView.findViewById(R.id.hallPtrLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.hallHistview);
        auctionList = new ArrayList<HallAuctionEntity>();
        auctionAdapter = new CommonRcvAdapter<HallAuctionEntity>(auctionList) {
            @Override
            public AdapterItem<HallAuctionEntity> createItem(Object type) {
                return new HallAuctionItem(activity, auctionAdapter, fragment);
            }
        };
        wrapperAdapter = new RecyclerAdapterWithHF(auctionAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(wrapperAdapter);
        // 这里主动调用下刷新
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The layout is made visible again because updateEmptyState may have hidden it
                // after an empty result; the request goes out 1500 ms after the pull starts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setVisibility(View.VISIBLE);
                        loadPage(false);
                    }
                }, 1500);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The next page is requested 1000 ms after the load-more trigger, through the same
                // loadPage path with append set.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);
                    }
                }, 1000);
            }
        });
    }
}
