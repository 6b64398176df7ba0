/*
 * Keeps the views of one car card on the home screen, so HomeItem can fill its left, center and
 * right cards by index.
 */
package com.solraDor.module.home.item;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.utils.bitmap.RecyclingImageView;

public class CarCutlineItemHolder {
    /**
     * Image view that HomeItem fills through ImageLoader.
     */
    RecyclingImageView picView;
    /**
     * Shows the car's level; HomeItem hides it when the auction has none.
     */
    TextView numberView;
    TextView brandView;
    TextView registrationView;
    TextView mileageView;
    /**
     * The card's root view; HomeItem tags it with the auction and attaches the click that opens
     * the auction's detail.
     */
    LinearLayout layout;

    public RecyclingImageView getPicView() {
        return picView;
    }

    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    public void setNumberView(TextView numberView) {
        this.numberView = numberView;
    }

    public void setPicView(RecyclingImageView picView) {
        this.picView = picView;
    }

    public TextView getNumberView() {
        return numberView;
    }

    public void setBrandView(TextView brandView) {
        this.brandView = brandView;
    }

    public TextView getBrandView() {
        return brandView;
    }

    public void setRegistrationView(TextView registrationView) {
        this.registrationView = registrationView;
    }

    public TextView getRegistrationView() {
        return registrationView;
    }

    public void setMileageView(TextView mileageView) {
        this.mileageView = mileageView;
    }

    public TextView getMileageView() {
        return mileageView;
    }

    public LinearLayout getLayout(){
        return layout;
    }
}
