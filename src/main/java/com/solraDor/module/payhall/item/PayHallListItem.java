/*
 * Renders one car row in an auction's lot list and opens that car's detail page when the row is
 * tapped. The auction id is fixed at construction and shared by every row this item renders, while
 * applyId is read from the entity the binding holds, so handleData must run before a tap.
 * bindViews finds the car layout, and setViews makes it the only clickable part of the row.
 */
package com.solraDor.module.payhall.item;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solraDor.R;
import com.solraDor.binding.PayHallListLayoutItemBinding;
import com.solraDor.module.payhall.activity.PayHallListDetailActivity;
import com.solraDor.module.payhall.entity.PayHallListEntity;
import com.solraDor.utils.NavigationUtil;

import kale.adapter.item.AdapterItem;

public class PayHallListItem implements AdapterItem {
    private static String logTag = "[PayHallListItem]";
    LinearLayout carLayout;
    private Context context;
    private PayHallListLayoutItemBinding binding;

    /**
     * Set once in the constructor; every row rendered by this item passes the same value.
     */
    int auctionListId;

    public PayHallListItem(Context context, int aucId) {
        this.context = context;
        auctionListId = aucId;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.payhall_list_layout_item;
    }

    @Override
    public void bindViews(View root) {
        binding = DataBindingUtil.bind(root);
        carLayout = (LinearLayout) root.findViewById(R.id.layPayHallCar);
    }

    @Override
    public void setViews() {
        carLayout.setOnClickListener(clickListener);
    }

    @Override
    public void handleData(Object o, int position) {
        bind((PayHallListEntity) o, position);
    }

    public void bind(PayHallListEntity payHall, int pos) {
        binding.setEntity(payHall);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The detail page receives three extras: the fixed auction id, this row's applyId, and
            // source set to 1.
            bundle.putInt("auctionListId", auctionListId);
            bundle.putInt("applyId", binding.getEntity().getApplyId());
            bundle.putInt("source", 1);
            NavigationUtil.startActivityWithFlags((Activity) context, PayHallListDetailActivity.class, bundle);
        }
    };
}
