package com.solraDor.module.hall.price;

import com.solraDor.module.hall.entity.HallAuctionEntity;

/**
 * 出价监听类
 */
public interface PriceSubmitListener {

    /**
     * 提交价格成功后执行的操作
     */
    public void onPriceSubmitted(HallAuctionEntity entity, int position);
}
