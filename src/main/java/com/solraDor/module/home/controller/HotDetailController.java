/*
 * Fills the hot-activity detail views from the HotEntity stored as "hotItem" in the fragment's
 * arguments. The constructor reads that entity, then initAndBind looks up the title, time,
 * summary, content and picture views and binds them once. The picture is loaded by ImageLoader
 * through the fragment.
 */
package com.solraDor.module.home.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.home.HotDetailFragment;
import com.solraDor.module.home.entity.HotEntity;
import com.solraDor.utils.ImageLoader;
import com.solraDor.utils.bitmap.RecyclingImageView;
import com.google.gson.Gson;

/**
 * 热门详情页面的初始化和控制
 * 
 */
public class HotDetailController {
    private View rootView;

    private HotDetailFragment fragment;
    private Context context;
    private Gson gson;

    private HotEntity entity;

    private TextView titleView;
    private TextView timeView;
    private TextView summaryView;
    private TextView contentView;
    private RecyclingImageView picView;

    public HotDetailController(View rootView, HotDetailFragment fragment) {
        if (rootView != null) {

            this.rootView = rootView;
            this.fragment = fragment;
            context = this.fragment.getActivity();
            gson = new Gson();

            // The arguments must hold a HotEntity under "hotItem". Another serializable type fails
            // the cast with ClassCastException, and a missing key gives null, which bindData then
            // dereferences.
            entity = (HotEntity) this.fragment.getArguments().getSerializable("hotItem");
            assert entity != null;

            entity.getActivityId();
            initAndBind();
        }

    }

    private void initAndBind() {
        // findViews must run before bindData, because bindData writes into the views that
        // findViews assigns.
        findViews();
        bindData(entity);
    }

    private void bindData(HotEntity entity) {
        titleView.setText(entity.getActivityTitle());
        timeView.setText(entity.getActivityTime());
        summaryView.setText(entity.getActivitySummary());
        contentView.setText(entity.getActivityContent());
        ImageLoader.loadImageFromFragment(fragment, entity.getActivityPicUrl(), picView);
    }

    /**
     * 引入View
     */
    private void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.activityTitleItem);
        timeView = (TextView) rootView.findViewById(R.id.activityTimeItem);
        summaryView = (TextView) rootView.findViewById(R.id.activitySummaryItem);
        contentView = (TextView) rootView.findViewById(R.id.activityContentItem);
        picView = (RecyclingImageView) rootView.findViewById(R.id.activityPicUrlItem);
    }

}
