/*
 * Drives the car management summary by wiring seven category layouts to one click listener and
 * finding seven count badges. requestCarCounts posts a request, and its callback parses the result
 * array into SingleCarEntity rows on a background thread. The parsed list replaces cars, and
 * refreshCounts is then posted to the UI thread, where each badge is matched to a row by its tag.
 * A click opens CarItemActivity only when a loaded row has that category's type, so clicks before
 * the first response do nothing.
 */
package com.solraDor.module.car.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.car.CarFragment;
import com.solraDor.module.car.activity.CarItemActivity;
import com.solraDor.module.car.entity.SingleCarEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆管理列表
 */
public class CarListController {

    private final String logTag = "[CarController]";
    private View rootView;
    private Gson gson;
    private CarFragment fragment;
    private FragmentActivity activity;
    private List<SingleCarEntity> cars = new ArrayList<>();
    private List<LinearLayout> categoryLayouts = new ArrayList<>();
    private List<TextView> countViews = new ArrayList<>();

    public CarListController(CarFragment fragment, View rootView) {
        // With a null root view the constructor returns, leaving fragment, activity, gson and all
        // views unset.
        if (rootView != null) {
            this.fragment = fragment;
            this.activity = this.fragment.getActivity();
            this.rootView = rootView;
            gson = new Gson();
            findViews();
            setClickListeners();
        }
    }

    View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (cars.size() > 0) {
                    // The layout's tag is a string parsed to the type. A missing or non-numeric
                    // tag throws, the exception is caught below, and nothing happens.
                    int clickType = Integer.valueOf((String) v.getTag());
                    // The first row with the clicked type wins, and its type is passed to
                    // CarItemActivity under the key "type".
                    for (int i = 0; i < cars.size(); i++) {
                        if (cars.get(i).getType() == clickType) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", cars.get(i).getType());
                            NavigationUtil.startActivityWithFlags(activity, CarItemActivity.class, bundle);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private void updateCountView(TextView tv, String count) {
        // A positive count shows the badge background with the number; for example, 5 shows "5".
        // Zero or less removes the background (resource 0) and clears the text.
        if (Integer.valueOf(count) > 0) {
            tv.setBackgroundResource(R.drawable.administrate_icon_news_bg);
            tv.setText(count);
        } else {
            tv.setBackgroundResource(0);
            tv.setText("");
        }
    }
    /**
     * Both lists keep the same category order, but click and count matching go by each view's tag,
     * not by list position.
     */
    private void findViews() {
        categoryLayouts.add((LinearLayout) rootView.findViewById(R.id.ll_focus));
        categoryLayouts.add((LinearLayout) rootView.findViewById(R.id.ll_bid));
        categoryLayouts.add((LinearLayout) rootView.findViewById(R.id.ll_deal));
        categoryLayouts.add((LinearLayout) rootView.findViewById(R.id.ll_confrim));
        categoryLayouts.add((LinearLayout) rootView.findViewById(R.id.ll_unpaid));
        categoryLayouts.add((LinearLayout) rootView.findViewById(R.id.ll_traded));
        categoryLayouts.add((LinearLayout) rootView.findViewById(R.id.ll_inner));
        countViews.add((TextView) rootView.findViewById(R.id.tv_focus_count));
        countViews.add((TextView) rootView.findViewById(R.id.tv_price_count));
        countViews.add((TextView) rootView.findViewById(R.id.tv_deal_count));
        countViews.add((TextView) rootView.findViewById(R.id.tv_confirm_count));
        countViews.add((TextView) rootView.findViewById(R.id.tv_unpaid_count));
        countViews.add((TextView) rootView.findViewById(R.id.tv_traded_count));
        countViews.add((TextView) rootView.findViewById(R.id.tv_inner_count));
    }

    private void setClickListeners() {
        for (int i = 0; i < categoryLayouts.size(); i++) {
            categoryLayouts.get(i).setOnClickListener(categoryClickListener);
        }
    }

    HttpUtils.HttpCallback responseCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int responseCode, final JSONObject responseJson) {
            // Parsing runs on a new thread, and any view work is handed back to the UI thread
            // through postRefresh.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.logDebug("车辆管理返回:" + responseJson.toString());

                        JSONArray resultArray = responseJson.optJSONArray("result");
                        if (resultArray != null) {
                            Type listType =
                                    new TypeToken<List<SingleCarEntity>>() {
                                    }.getType();
                            // The parsed list replaces cars outright, and the refresh is posted
                            // only when parsing produced a list.
                            cars = gson.fromJson(resultArray.toString(), listType);
                            if (cars != null) {
                                postRefresh();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }).start();
        }

        @Override
        public void onFailure(Throwable ex, String errMSg) {
            // Failure is left to the base callback, so the badges keep the counts they last
            // showed.
            super.onFailure(ex, errMSg);
        }
    };

    private void postRefresh(){
        try {
            // Views may only be changed on the UI thread, so refreshCounts is queued there instead
            // of running on the parsing thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshCounts();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void updateInnerVisibility() {
        // The inner category and its divider line are shown only when the user entity allows inner
        // access; GONE also frees their space in the layout.
        if (fragment.getApp().getUserEntity().accessInner()) {
            rootView.findViewById(R.id.ll_inner).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.public_overall_line_inner).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ll_inner).setVisibility(View.GONE);
            rootView.findViewById(R.id.public_overall_line_inner).setVisibility(View.GONE);
        }
    }

    public void requestCarCounts() {
        // Sends 10004 with no body entity to the same URL that CarItemController uses with 10008.
        ReqJsonEntity jsonEntity = new ReqJsonEntity(activity, 10004, null);
        LogUtil.logDebug("车辆管理请求参数:" + jsonEntity.toString());
        HttpUtils.post(activity, ApiConstants.CAR_URL, jsonEntity.toString(), responseCallback);
    }

    public void refreshCounts() {
        updateInnerVisibility();
        // For each badge, the first row whose type equals the badge's tag as an integer sets its
        // count, and a badge with no matching row keeps its previous text. For example, a badge
        // tagged "2" and a row of type 2 with count 5 shows "5".
        for (int i = 0; i < countViews.size(); i++) {
            for (int j = 0; j < cars.size(); j++) {
                if (Integer.valueOf((String) countViews.get(i).getTag())==cars.get(j).getType()) {
                    updateCountView(countViews.get(i), String.valueOf(cars.get(j).getCount()));
                    break;
                }
            }
        }
        // Loading is dismissed once the counts are drawn.
        fragment.dismissLoading();
    }
}
