package com.solraDor.binding;

import android.databinding.e;
import android.view.View;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.car.entity.DealInfoEntity;
import com.solraDor.module.car.entity.SingleCarItemEntityHall;

/**
 * 付款信息页：车辆头部、应付金额和收款账户
 */
public class PayInfoPresenter {

    public final HallLayoutItemTopBinding binding;
    public final CarDetailAmountPayableBinding amountBinding;
    public final TextView payeeText;
    public final TextView bankNameText;
    public final TextView bankAccountText;

    private PayInfoPresenter(View contentView) {
        binding = HallLayoutItemTopBinding.bind(contentView.findViewById(R.id.car_info_header), e.a());
        amountBinding = CarDetailAmountPayableBinding.bind(contentView.findViewById(R.id.car_amount_payable), e.a());
        payeeText = (TextView) contentView.findViewById(R.id.car_payee);
        bankNameText = (TextView) contentView.findViewById(R.id.car_bank_name);
        bankAccountText = (TextView) contentView.findViewById(R.id.car_bank_account);
    }

    public static PayInfoPresenter create(View contentView) {
        return new PayInfoPresenter(contentView);
    }

    public void setCarItem(SingleCarItemEntityHall carItem) {
        binding.setHallAuction(carItem);
    }

    public void setPayInfo(DealInfoEntity payInfo) {
        amountBinding.setDealInfo(payInfo);
        payeeText.setText(payInfo.getPayee());
        bankNameText.setText(payInfo.getBankName());
        bankAccountText.setText(payInfo.getBankAcount());
    }
}
