/*
 * Binds one InfoEntity to a list row through the kale AdapterItem contract. bindViews stores the
 * data binding, then handleData casts the item and calls bindData, which attaches the click
 * listener and applies colors and icon. A click sets the message status to 2, recolors the row
 * through statusListener and opens InfoDetailActivity with the id under "infoId".
 */
package com.solraDor.module.home.item;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.solraDor.R;
import com.solraDor.binding.InfoItemBinding;
import com.solraDor.module.home.InfoDetailActivity;
import com.solraDor.module.home.listener.StatusListener;
import com.solraDor.module.home.entity.InfoEntity;
import com.solraDor.utils.NavigationUtil;

import kale.adapter.item.AdapterItem;

public class InfoItemView implements AdapterItem {


    /**
     * Must be an Activity, because the click handler casts it before starting the detail screen.
     */
    private Context context;
    /**
     * Set in bindViews and read by bindData, the click handler and updateStatusColor, so bindViews
     * has to run first.
     */
    InfoItemBinding binding;

    public InfoItemView(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {

        return R.layout.info_layout_item;
    }

    @Override
    public void bindViews(View view) {
        binding = InfoItemBinding.bind(view);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(Object o, int position) {
        // The cast throws ClassCastException if the adapter feeds this item anything other than an
        // InfoEntity.
        bindData((InfoEntity) o, position);
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The new status is written into the bound entity itself, so a later bind of the same
            // entity reads 2 and stays gray2.
            binding.getInfo().setMessageInfoStatus(2);
            statusListener.onStatusChanged(binding.getInfo().getMessageInfoStatus());
            bundle.putInt("infoId",binding.getInfo().getMessageInfoId() );
            NavigationUtil.startActivityWithFlags((Activity) context, InfoDetailActivity.class, bundle);

        }
    };
    StatusListener statusListener = new StatusListener() {
        @Override
        public void onStatusChanged(int status) {

            updateStatusColor(status);
        }
    };

    private void updateStatusColor(int status) {

        // Status 1 gives both texts gray1, and every other value, including the 2 set by a click,
        // gives gray2. The icon is then reset from the type.
        if (status == 1) {
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray1));
            binding.contentText.setTextColor(ContextCompat.getColor(context, R.color.gray1));
        } else {
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray2));
            binding.contentText.setTextColor(ContextCompat.getColor(context, R.color.gray2));
        }
        setMessageIcon(binding.picImage, binding.getInfo().getMessageInfoType());
    }

    public void bindData(InfoEntity info, int position) {
        binding.setInfo(info);
        binding.rootLayout.setOnClickListener(itemClickListener);
        updateStatusColor(binding.getInfo().getMessageInfoStatus());

    }


    private void setMessageIcon(ImageView messageImg, int type) {

        int resId = -1;
        // Types 1 to 4 each pick one drawable, while any other type leaves resId at -1, and that
        // value is what setImageResource receives.
        switch (type) {
            case 1:
                resId = R.drawable.home_message_icon_activity;
                break;
            case 2:
                resId = R.drawable.home_message_icon_bid;
                break;
            case 3:
                resId = R.drawable.home_message_icon_deal;
                break;
            case 4:
                resId = R.drawable.home_message_icon_setting;
                break;
            default:
                break;
        }
        messageImg.setImageResource(resId);
    }
}
