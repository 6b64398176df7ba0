/*
 * Plain message dialog. initContent puts the given message into tvDesc. onCreate sets the title by
 * type: 1 gives my_bid, 2 gives automatic_bid, and other types set no title here. It also adds a
 * positive button with no click listener.
 */
package com.solraDor.module.hall.price;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.ActionDialog;

/**
 * 自定义提示框
 */
public class CustomTipsDialog extends ActionDialog {

    public CustomTipsDialog(Activity context, int type, String message) {
        super(context);
        this.type = type;
        this.message = message;
    }

    private TextView descView;

    /**
     * Read only in onCreate to choose the title; AutomaticPriceDialog passes 2.
     */
    private int type;
    
    private String message;

    @Override
    public void initContent() {
        descView = (TextView) findViewById(R.id.tvDesc);
        descView.setText(message);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentLayout(R.layout.dialog_custom_tips);
        if (type == 1) {
            setTitleRes(R.string.my_bid);
        } else if (type == 2) {
            setTitleRes(R.string.automatic_bid);
        }
        setPositiveButton("", true, null);
    }
}
