/*
 * Keeps the description and date views of one message row, so HomeItem can fill its top, center
 * and bottom rows in one loop.
 */
package com.solraDor.module.home.item;

import android.widget.TextView;

public class BidStatusItemHolder {
    TextView describeView;
    TextView dateView;

    public TextView getDescribeView() {
        return describeView;
    }

    public void setDescribeView(TextView describeView) {
        this.describeView = describeView;
    }

    public TextView getDateView() {
        return dateView;
    }

    public void setDateView(TextView dateView) {
        this.dateView = dateView;
    }
}
