/*
 * Shows a fixed-step bid for the user to confirm. The bid is the auction's current price plus
 * addStep, and the user cannot change it. initContent fills the views from auctionEntity and
 * addStep. The positive button passes the same sum, with typeFlag, to BasePriceDialog.submitPrice,
 * whose callback applies the server's result.
 */
package com.solraDor.module.hall.price;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.utils.MoneyFormatUtil;
import com.solraDor.utils.PriceFormatter;

/**
 * 出价弹框
 */
public class AddPriceDialog extends BasePriceDialog {

    private TextView yourPriceView;
    private TextView upperPriceView;
    private TextView currentPriceView;
    private TextView needAddPriceView;
    private TextView descView;

    // 加价金额
    private int addStep;

    //出价类型
    private boolean typeFlag;

    public AddPriceDialog(Activity context, int addStep, HallAuctionEntity auctionEntity, boolean typeFlag, PriceSubmitListener listener, int position) {
        super(context, auctionEntity, listener, position);
        this.addStep = addStep;
        this.typeFlag = typeFlag;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Recomputes the bid from the entity's price at click time. For a price of 52000 and
            // an addStep of 500 it submits 52500. This matches what initContent displayed unless
            // the entity's price changed in between.
            submitPrice((int) auctionEntity.getPrice() + addStep, typeFlag);
        }
    };

    @Override
    public void initContent() {
        yourPriceView = (TextView) findViewById(R.id.tv_your_price);
        upperPriceView = (TextView) findViewById(R.id.tv_your_price_upper);
        currentPriceView = (TextView) findViewById(R.id.tv_current_price);
        needAddPriceView = (TextView) findViewById(R.id.tv_need_add_price);
        descView = (TextView) findViewById(R.id.tvDesc);

        // The bid appears in two forms: in ten-thousands, and in Chinese currency words. The
        // current price and the step are shown as plain amounts. The description line joins brand
        // and desc with a space.
        int yourPrice = (int) (auctionEntity.getPrice() + addStep);
        yourPriceView.setText(PriceFormatter.formatTenThousands(yourPrice));
        upperPriceView.setText(MoneyFormatUtil.formatCurrencyChinese(yourPrice));
        currentPriceView.setText(PriceFormatter.formatAmount((auctionEntity.getPrice())));
        needAddPriceView.setText(PriceFormatter.formatAmount(addStep));
        descView.setText(auctionEntity.getBrand() + " " + auctionEntity.getDesc());
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentLayout(R.layout.hall_add_price);
        setTitle("");
        setPositiveButton("", true, clickListener);
    }
}
