/*
 * Loads pages of a car list for CarItemActivity. loadPage sets the page number and posts a
 * request, and the shared callback parses the result, stamps each row with the response time, adds
 * the rows to the app-wide cache and passes them to the activity. page and isLoadMore are shared
 * between loadPage and the callback, so a response is read with the flags of the latest call. When
 * a page comes back empty or fails, the page number is stepped back.
 */
package com.solraDor.module.car.controller;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.car.activity.CarItemActivity;
import com.solraDor.module.car.entity.CarItemEntity;
import com.solraDor.module.car.entity.ReqCarEntity;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NetworkUtil;
import com.solraDor.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

public class CarItemController {
    private String logTag = "[CarItemController]";
    private CarItemActivity activity;
    private Gson gson;
    /**
     * Pages start at 1; loadPage either resets this to 1 or advances it by one.
     */
    private int page = 1;
    private boolean isLoadMore;
    private int pageSize = 10;

    public CarItemController(CarItemActivity activity) {
        this.activity = activity;
        gson = new Gson();
    }

    HttpUtils.HttpCallback responseCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int responseCode, final JSONObject responseJson) {
            // Taken once, so every row in this response is computed against the same moment.
            final long currentTime = System.currentTimeMillis();//当前时间
            if (responseJson != null && responseJson.length() > 0) {
                LogUtil.logDebugTagged(logTag, "车辆管理列表数据:" + responseJson.toString());
                JSONObject json = responseJson.optJSONObject("result");
                if (json != null) {
                    CarItemEntity carItemEntity = gson.fromJson(json.toString(), CarItemEntity.class);
                    if (carItemEntity != null) {
                        if (carItemEntity.getList() != null) {
                            for (HallAuctionEntity hallAuctionEntity : carItemEntity.getList()) {
                                hallAuctionEntity.calcDeviation(currentTime);
                            }
                            // The cache keeps the rows of every page loaded; the activity is told
                            // whether to append.
                            activity.getApp().carItemCache.addAll(carItemEntity.getList());
                        }
                        activity.onLoadResult(carItemEntity.getList(), isLoadMore);
                        // An empty or missing list after a load-more steps the page back. For
                        // example, if page 3 comes back empty it returns to 2, so the next
                        // load-more asks for 3 again.
                        if (carItemEntity.getList() == null || carItemEntity.getList().size() == 0) revertPage();
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable ex, String errMSg) {
            super.onFailure(ex, errMSg);
            // On error the page number is rolled back and the loading view is closed.
            revertPage();
            activity.dismissLoading();
        }
    };

    private void revertPage() {
        // Only load-more requests past the first page are undone, and a refresh on page 1 is left
        // as it is. The toast is skipped when there is no network.
        if (isLoadMore && page > 1) {
            page--;// 回到之前一页
            if (NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.lastpage));
            }
        }
    }

    /**
     * 车辆管理列表
     */
    private void requestCarList(int btype, int type) {
        ReqCarEntity reqCarEntity = new ReqCarEntity(activity);
        LogUtil.logDebugTagged("pageIndex", page + "");
        reqCarEntity.setPage(page);
        reqCarEntity.setPageSize(pageSize);
        reqCarEntity.setType(type);
        reqCarEntity.setBtype(btype);
        ReqJsonEntity jsonEntity = new ReqJsonEntity(activity, 10008, reqCarEntity);
        LogUtil.logDebugTagged(logTag, "车辆管理列表请求参数:" + jsonEntity.toString());
        HttpUtils.post(activity, ApiConstants.CAR_URL, jsonEntity.toString(), responseCallback);
    }

    public void loadPage(int btype, int type, boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        // The btype given is sent one higher, so 0 goes out as 1.
        requestCarList(btype + 1, type);
    }

}
