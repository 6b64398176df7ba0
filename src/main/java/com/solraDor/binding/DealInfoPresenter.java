/*
 * Binds two included layouts of a deal screen, the car header and the payable amount, to their
 * binding objects once, then pushes entities into them. The constructor is protected so
 * PayInfoPresenter can add its own views on top, and callers use create.
 */
package com.solraDor.binding;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.solraDor.R;
import com.solraDor.module.car.entity.DealInfoEntity;
import com.solraDor.module.car.entity.SingleCarItemEntityHall;

/**
 * 交易详情页：车辆头部和应付金额
 */
public class DealInfoPresenter {

    public final HallLayoutItemTopBinding binding;
    public final CarDetailAmountPayableBinding amountBinding;

    protected DealInfoPresenter(View contentView) {
        binding = HallLayoutItemTopBinding.bind(contentView.findViewById(R.id.car_info_header), DataBindingUtil.getDefaultComponent());
        amountBinding = CarDetailAmountPayableBinding.bind(contentView.findViewById(R.id.car_amount_payable), DataBindingUtil.getDefaultComponent());
    }

    public static DealInfoPresenter create(View contentView) {
        return new DealInfoPresenter(contentView);
    }

    /**
     * Sets the header binding's hallAuction variable, and the layout's expressions then show that
     * car.
     */
    public void setCarItem(SingleCarItemEntityHall carItem) {
        binding.setHallAuction(carItem);
    }

    public void setDealInfo(DealInfoEntity dealInfo) {
        amountBinding.setDealInfo(dealInfo);
    }
}
