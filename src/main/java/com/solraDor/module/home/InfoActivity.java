/*
 * Shows the message centre list in a pull-to-refresh RecyclerView. initLayout creates an
 * InfoController and then calls initList, whose refresh and load-more handlers go through loadPage
 * to ask the controller for a page. showList takes a page and either replaces or appends to items,
 * which is the list the adapter reads, then updates the pull-to-refresh state and the empty view.
 */
package com.solraDor.module.home;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.module.home.controller.InfoController;
import com.solraDor.module.home.entity.InfoEntity;
import com.solraDor.module.home.item.InfoItemView;
import com.solraDor.ui.ptr.PtrLayout;
import com.solraDor.utils.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

/**
 * 消息中心
 * 
 */
public class InfoActivity extends BaseMultiImgActivity {
    private InfoController controller;

    private PtrLayout ptrLayout;
    private RecyclerView rcvView;
    private List<InfoEntity> items;
    private CommonRcvAdapter adapter;
    /**
     * Data-change notifications go to this wrapper because it, not adapter, is the adapter set on
     * rcvView.
     */
    private RecyclerAdapterWithHF adapterWrapper;

    /**
     * Bound to the looper of the thread that creates the activity, so the delayed loadPage calls
     * run on that thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.startPageFromActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.endPageFromActivity(this);
    }

    protected void loadPage(boolean loadMore) {
        controller.loadInfoList(loadMore);
    }

    /**
     * 加载列表
     */
    private void initList() {

        ptrLayout = (PtrLayout) contentView.findViewById(R.id.infoPtrLayout);
        rcvView = (RecyclerView) contentView.findViewById(R.id.infoListView);

        items = new ArrayList<InfoEntity>();
        adapter = new CommonRcvAdapter<InfoEntity>(items) {

            @Override
            public AdapterItem<InfoEntity> createItem(Object type) {
                return new InfoItemView(InfoActivity.this);
            }

        };
        adapterWrapper = new RecyclerAdapterWithHF(adapter);

        rcvView.setLayoutManager(new LinearLayoutManager(this));
        rcvView.setAdapter(adapterWrapper);

        // Starts a refresh 150 ms after setup. The handler set just below is in place by then, so
        // this leads to the first page load.
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh();
            }
        }, 150);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Each pull waits 1500 ms, then makes the layout visible and asks for the first
                // page again.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ptrLayout.setVisibility(View.VISIBLE);
                        loadPage(false);
                    }
                }, 1500);
            }

        });
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {

                // Each load-more waits 1000 ms before requesting the following page.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadPage(true);

                    }
                }, 1000);
            }
        });

    }

    /**
     * 显示列表
     */
    public void showList(List<InfoEntity> infos, boolean loadMore) {
        // A refresh (loadMore false) replaces the list and a load-more appends to it. A null infos
        // adds nothing, but the pull-to-refresh state below is still updated.
        if (!loadMore) {
            items.clear();
        }
        if (infos != null) {
            items.addAll(infos);
        }
        adapterWrapper.notifyDataSetChanged();

        if (loadMore) {
            ptrLayout.setLoadMoreEnable(true);
            // On load-more, loadMoreComplete gets false when the page came back null or empty and
            // true otherwise.
            if (infos == null || infos.size() == 0) {
                ptrLayout.loadMoreComplete(false);
            } else {
                ptrLayout.loadMoreComplete(true);
            }

        } else {
            ptrLayout.refreshComplete();
            // After a refresh, load-more is enabled only for a full first page. For example, 7
            // items (fewer than 10) disables it, while 10 or more enables it. HotController uses
            // the same figure as its pageSize.
            if (infos == null || infos.size() < 10) {
                ptrLayout.setLoadMoreEnable(false);
            } else {
                ptrLayout.setLoadMoreEnable(true);
            }
        }

        dismissLoading();
        // Checks the whole accumulated list, so the "not found" message appears only when nothing
        // is listed at all, not just when this page is empty.
        updateEmptyState(items, "抱歉，未找到您要的信息");

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.info_layout);
        setCenterTitle("消息中心");
        AnalyticsHelper.recordEvent(this, R.string.hp_trading, R.string.hp_trading_des);

        // The controller must exist before initList, because its handlers call loadPage.
        controller = new InfoController(this);

        initList();
    }

}
