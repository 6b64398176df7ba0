/*
 * Runs the paged hot-activity list, a pull-to-refresh RecyclerView where a pull loads page 1 and
 * load-more loads the next page. Both paths go through requestPage, which sets pageIndex and
 * loadingMore before posting request 10037 with page and pageSize. callback parses result.list
 * with Gson and hands it to showList, which replaces or appends to items depending on loadingMore.
 * An empty page or a failure calls revertPage to step pageIndex back. pageIndex and loadingMore
 * are shared between the request path and the callback, so overlapping requests route replies by
 * whichever request was last.
 */
package com.solraDor.module.home.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.home.HotFragment;
import com.solraDor.module.home.entity.HotEntity;
import com.solraDor.module.home.entity.ReqInfoEntity;
import com.solraDor.module.home.item.HotItem;
import com.solraDor.ui.ptr.PtrLayout;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.HttpUtils.HttpCallback;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NetworkUtil;
import com.solraDor.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门活动列表
 * 
 */
public class HotController {
    private static final String TAG = "[HotController]";
    private View rootView;
    private HotFragment fragment;

    private FragmentActivity activity;

    private Gson gson;

    private PtrLayout ptrLayout;
    private List<HotEntity> items;
    private RecyclerAdapterWithHF adapterWrapper;
    private CommonRcvAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * The page length sent with each request, and the threshold in showList: a first page shorter
     * than this disables load-more.
     */
    private int pageSize = 10;
    /**
     * The 1-based number of the last requested page. It is reset to 1 on refresh, incremented on
     * load-more, and decremented by revertPage.
     */
    private int pageIndex = 1;
    /**
     * Set by requestPage and read by the callback to tell a refresh reply from a load-more reply.
     */
    private boolean loadingMore;

    Handler handler = new Handler();

    public HotController(View rootView, HotFragment fragment) {

        if (rootView != null) {
            this.rootView = rootView;
            this.fragment = fragment;
            activity = fragment.getActivity();
            gson = new Gson();
            initViews();
        }

    }

    private void initViews() {
        // Uses the info_layout ids, matching the layout that HotFragment inflates.
        ptrLayout = (PtrLayout) rootView.findViewById(R.id.infoPtrLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.infoListView);

        items = new ArrayList<HotEntity>();
        adapter = new CommonRcvAdapter<HotEntity>(items) {

            @Override
            public AdapterItem<HotEntity> createItem(Object type) {
                return new HotItem(activity);
            }

        };
        adapterWrapper = new RecyclerAdapterWithHF(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapterWrapper);

        // Starts a pull 150 ms after setup. The handler set below is registered by then, so this
        // loads page 1.
        ptrLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                ptrLayout.autoRefresh();
            }
        }, 150);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Waits 1500 ms, then makes the layout visible and reloads from page 1.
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

                // Waits 1000 ms, then requests the next page.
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
     * 请求活动列表
     */
    private void requestList(ReqInfoEntity param) {
        ReqJsonEntity reqEntity = new ReqJsonEntity(activity, 10037, param);
        LogUtil.logDebugTagged(TAG, "活动列表请求参数:" + reqEntity.toString());
        HttpUtils.post(activity, ApiConstants.API_URL, reqEntity.toString(), callback);

    }

    HttpCallback callback = new HttpCallback() {
        // Holds the last parsed page so that onFailure can pass it to updateEmptyState; it is null
        // until a page has parsed.
        List<HotEntity> hotEntities;

        @Override
        public void onSuccess(int resultCode, JSONObject result) {
            try {
                // A null or empty reply object is ignored, and the pull and loading indicators are
                // left as they are.
                if (result != null && result.length() > 0) {
                    LogUtil.logDebugTagged(TAG, "活动列表数据:" + result.toString());

                    JSONObject jsonResult = result.getJSONObject("result");
                    // A missing "result" or "list" throws JSONException, which is caught below and leaves the
                    // list unchanged.
                    JSONArray dataList = jsonResult.getJSONArray("list");

                    if (dataList != null) {
                        Type hotListType = new TypeToken<List<HotEntity>>() {
                        }.getType();
                        // The TypeToken keeps the List<HotEntity> element type, so Gson builds
                        // HotEntity objects rather than maps.
                        hotEntities = gson.fromJson(dataList.toString(), hotListType);

                        if (hotEntities != null) {
                            showList(hotEntities, loadingMore);

                            // An empty page still goes through showList first, which clears items
                            // on a refresh or reports no more on a load-more. revertPage then
                            // undoes the page increment. For example, a load-more at pageIndex 3
                            // that returns [] goes back to 2, so the next load-more asks for 3
                            // again.
                            if (hotEntities == null || hotEntities.size() == 0) {
                                revertPage();
                            }
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String errorMsg) {
            // revertPage runs before the indicators are ended. For example, a load-more failing at
            // pageIndex 4 steps back to 3, and the load-more is completed with true so it can be
            // retried.
            super.onFailure(error, errorMsg);
            revertPage();
            // The pull or the load-more ends; a load-more may be tried again.
            if (loadingMore) {
                ptrLayout.loadMoreComplete(true);
            } else {
                ptrLayout.refreshComplete();
            }
            fragment.dismissLoading();
            ((BaseMultiImgActivity) context).updateEmptyState(hotEntities);
        }

        private void revertPage() {
            // Only load-more pages above 1 are undone, and a refresh stays at 1. The lastpage
            // toast appears only when NetworkUtil reports a network, so an offline failure steps
            // back silently.
            if (loadingMore && pageIndex > 1) {
                pageIndex--;
                if (NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.show(context, context.getResources().getString(R.string.lastpage));
                }
            }
        }

    };

    /**
     * 显示列表
     */
    public void showList(List<HotEntity> infos, boolean loadMore) {
        // A refresh replaces items and a load-more appends to them. A null list adds nothing but
        // still updates the indicators.
        if (!loadMore) {
            items.clear();
        }
        if (infos != null) {
            items.addAll(infos);
        }
        adapterWrapper.notifyDataSetChanged();

        if (loadMore) {
            ptrLayout.setLoadMoreEnable(true);
            if (infos == null || infos.size() == 0) {
                ptrLayout.loadMoreComplete(false);
            } else {
                ptrLayout.loadMoreComplete(true);
            }

        } else {
            ptrLayout.refreshComplete();
            // With pageSize 10, a first page of 7 disables load-more and a page of 10 enables it.
            // If nothing more exists, the next empty page makes loadMoreComplete(false) and
            // revertPage step back.
            if (infos == null || infos.size() < pageSize) {
                ptrLayout.setLoadMoreEnable(false);
            } else {
                ptrLayout.setLoadMoreEnable(true);
            }
        }

        fragment.dismissLoading();
        // The empty-state check uses all of items, not just this page.
        fragment.updateEmptyState(items);

    }

    protected void loadPage(boolean loadMore) {
        requestPage(loadMore);
    }

    /**
     * 请求分页数据，加载更多时页码加一，否则回到第一页
     */
    public void requestPage(boolean loadMore) {
        ReqInfoEntity reqParams = new ReqInfoEntity(this.activity);
        // loadingMore must be set before the request so that the callback can route the reply. For
        // example, from pageIndex 2 a load-more asks for page 3, while a refresh asks for page 1.
        this.loadingMore = loadMore;
        if (loadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        LogUtil.logDebugTagged("pageIndex", pageIndex + "");
        reqParams.setPage(pageIndex);
        reqParams.setPageSize(pageSize);
        requestList(reqParams);
    }

}
