/*
 * Requests pages of the message list with request code 10038 and passes the parsed entries to
 * InfoActivity. loadInfoList updates page and loadingMore and then posts. A success parses
 * result.list into InfoEntity objects and shows them, adding to or replacing the list as
 * loadingMore says. A failure ends the pull-to-refresh or the load-more, dismisses loading and
 * updates the empty state. A second call made before the first one answers changes how the first
 * answer is handled.
 */
package com.solraDor.module.home.controller;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.home.InfoActivity;
import com.solraDor.module.home.entity.InfoEntity;
import com.solraDor.module.home.entity.ReqInfoEntity;
import com.solraDor.ui.ptr.PtrLayout;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NetworkUtil;
import com.solraDor.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages the message list for InfoActivity. One callback serves every request, so page and loadingMore
 * describe the latest call and are read when its response arrives.
 */
public class InfoController {
    private final String TAG = "[InfoController]";
    private InfoActivity activity;
    private Gson gson;
    private int page = 1;
    private int pageSize = 10;
    private boolean loadingMore;
    /**
     * Keeps infoList between responses, so onFailure passes the last successful list, or null if
     * none has come, to updateEmptyState.
     */
    HttpUtils.HttpCallback callback = new HttpUtils.HttpCallback() {
        List<InfoEntity> infoList = null;

        @Override
        public void onSuccess(int requestCode, JSONObject data) {
            // A null or empty response returns here without showing anything or moving page.
            if (data == null || data.length() <= 0) {
                return;
            }
            try {
                LogUtil.logDebugTagged(TAG, "消息列表数据:" + data.toString());
                JSONObject jsonObject = data.getJSONObject("result");
                // getJSONObject and getJSONArray throw JSONException when "result" or "list" is
                // absent, and the catch below then drops the response without touching the list.
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                if (jsonArray != null) {
                    Type type = new TypeToken<List<InfoEntity>>() {
                    }.getType();
                    infoList = gson.fromJson(jsonArray.toString(), type);
                    if (infoList != null) {
                        activity.showList(infoList, loadingMore);
                        // An empty page is still passed to showList first and then rolls page
                        // back. For example, a load-more for page 3 that returns nothing sets page
                        // to 2, so the next load-more asks for page 3 again.
                        if (infoList == null || infoList.size() == 0) {
                            handleLastPage();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Undoes the page++ of a failed or empty load-more; a refresh, or a load-more at page 1,
        // is left alone. The last-page toast shows only while the network is available.
        private void handleLastPage() {
            if (loadingMore && page > 1) {
                page--;
                if (NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.show(context, context.getResources().getString(R.string.lastpage));
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // A failed load-more also rolls page back, so the same page is requested next time.
            handleLastPage();
            // The pull or the load-more ends; a load-more may be tried again.
            PtrLayout ptrLayout = (PtrLayout) activity.findViewById(R.id.infoPtrLayout);
            if (loadingMore) {
                ptrLayout.loadMoreComplete(true);
            } else {
                ptrLayout.refreshComplete();
            }

            activity.dismissLoading();
            activity.updateEmptyState(infoList);
        }
    };

    public InfoController(InfoActivity activity) {
        this.activity = activity;
        gson = new Gson();
    }

    private void requestInfoList(ReqInfoEntity reqInfoEntity) {
        ReqJsonEntity req = new ReqJsonEntity(activity, 10038, reqInfoEntity);
        LogUtil.logDebugTagged(TAG, "消息列表请求参数:" + req.toString());
        HttpUtils.post(activity, ApiConstants.API_URL, req.toString(), callback);
    }

    /**
     * Loads the next page when loadMore is true, otherwise the first page.
     */
    public void loadInfoList(boolean loadMore) {
        ReqInfoEntity reqInfoEntity = new ReqInfoEntity(activity);
        // Set before the post, because the callback reads it when the response arrives.
        this.loadingMore = loadMore;
        if (loadMore) {
            page++;
        } else {
            // A refresh restarts paging from 1; pageSize stays 10.
            page = 1;
        }
        LogUtil.logDebugTagged("pageIndex", page + "");
        reqInfoEntity.setPage(page);
        reqInfoEntity.setPageSize(pageSize);
        requestInfoList(reqInfoEntity);

    }
}
