/*
 * Lets the deal-info screen's address, phone and payment-type views be stored once and fetched
 * later instead of being looked up again.
 */
package com.solraDor.module.car.item;

import android.widget.TextView;

/**
 * Plain holder for the three TextViews of the deal-info screen. The fields are package-private, so
 * classes in this package can also set them directly.
 */
public class DealInfoViews {
    TextView addressText;
    TextView phoneText;
    TextView paymentTypeText;

    public TextView getAddressText() {
        return addressText;
    }

    /**
     * Setters only store the reference and check nothing, so a null or a repeated set simply
     * replaces the stored view.
     */
    public void setAddressText(TextView addressText) {
        this.addressText = addressText;
    }

    public TextView getPhoneText() {
        return phoneText;
    }

    public void setPhoneText(TextView phoneText) {
        this.phoneText = phoneText;
    }

    public TextView getPaymentTypeText() {
        return paymentTypeText;
    }

    public void setPaymentTypeText(TextView paymentTypeText) {
        this.paymentTypeText = paymentTypeText;
    }
}
