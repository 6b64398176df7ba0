/*
 * Extends the deal-info presenter with payee, bank-name and bank-account TextViews found in the
 * same content view. setPayInfo fills the amount binding and these three texts from one
 * DealInfoEntity.
 */
package com.solraDor.binding;

import android.view.View;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.car.entity.DealInfoEntity;

/**
 * 付款信息页：交易详情页的车辆头部和应付金额，加收款账户
 */
public class PayInfoPresenter extends DealInfoPresenter {

    public final TextView payeeText;
    public final TextView bankNameText;
    public final TextView bankAccountText;

    /**
     * The private constructor leaves create as the only way to build one. super binds the header
     * and amount before the three TextViews are found.
     */
    private PayInfoPresenter(View contentView) {
        super(contentView);
        payeeText = (TextView) contentView.findViewById(R.id.car_payee);
        bankNameText = (TextView) contentView.findViewById(R.id.car_bank_name);
        bankAccountText = (TextView) contentView.findViewById(R.id.car_bank_account);
    }

    public static PayInfoPresenter create(View contentView) {
        return new PayInfoPresenter(contentView);
    }

    public void setPayInfo(DealInfoEntity payInfo) {
        setDealInfo(payInfo);
        payeeText.setText(payInfo.getPayee());
        bankNameText.setText(payInfo.getBankName());
        bankAccountText.setText(payInfo.getBankAcount());
    }
}
