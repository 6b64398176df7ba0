/*
 * Shows one hot activity in a list row and opens its detail on tap. bindViews finds the views and
 * setViews attaches one click to the row. Each handleData call stores the entity and fills the
 * title, time, picture and summary.
 */
package com.solraDor.module.home.item;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.home.HotDetailActivity;
import com.solraDor.module.home.entity.HotEntity;
import com.solraDor.utils.ImageLoader;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.bitmap.RecyclingImageView;

import kale.adapter.item.AdapterItem;

public class HotItem implements AdapterItem {
    Context context;
    /**
     * The entity of the latest bind; the click listener reads it at tap time, so the detail it
     * opens is the one the row shows.
     */
    HotEntity hotEntity;
    LinearLayout layout;
    TextView titleView;
    TextView timeView;
    RecyclingImageView picView;
    TextView summaryView;

    public HotItem(Context context) {
        this.context = context;
    }

    public void bindData(HotEntity hotEntity, int position) {
        this.hotEntity = hotEntity;
        titleView.setText(hotEntity.getActivityTitle());
        timeView.setText(hotEntity.getActivityTime());
        // The picture loads through loadImageWithContext with a plain Context.
        ImageLoader.loadImageWithContext(context, hotEntity.getActivityPicUrl(), picView);
        summaryView.setText(hotEntity.getActivitySummary());
    }

    @Override
    public void bindViews(View root) {
        layout = (LinearLayout) root.findViewById(R.id.layHotItem);
        titleView = (TextView) root.findViewById(R.id.activityTitleItem);
        timeView = (TextView) root.findViewById(R.id.activityTimeItem);
        picView = (RecyclingImageView) root.findViewById(R.id.activityPicItem);
        summaryView = (TextView) root.findViewById(R.id.activitySummaryItem);

    }

    @Override
    public void setViews() {
        // Attached once; hotEntity is null until handleData runs, so a tap before any bind passes
        // null.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("hotItem", hotEntity);
                // context is cast to Activity here, so the constructor must be given one.
                NavigationUtil.startActivityWithFlags((Activity) context, HotDetailActivity.class, args);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hot_layout_item;
    }

    @Override
    public void handleData(Object o, int position) {
        bindData((HotEntity) o, position);
    }
}
