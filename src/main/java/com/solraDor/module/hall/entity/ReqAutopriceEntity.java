/*
 * Authenticated request that turns automatic follow-price on or off for one auction, with the
 * follow price sent as text.
 */
package com.solraDor.module.hall.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

/**
 * 自动跟价参数
 */
public class ReqAutopriceEntity extends BaseAuthedReqEntity{
    public ReqAutopriceEntity(Context context) {
        super(context);
    }

        /**
         * Held as a long, while other hall entities keep the auction id as an int, so an int id
         * widens into it without loss.
         */
        private long auctionId;
    private String autoPrice;
    /*
    *flag //1=开启自动跟价停拍，0=取消自动跟价
    * */
    private int status;

    public long getAuctionId() {
        return auctionId;
    }

    public String getAutoPrice() {
        return autoPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setAuctionId(long auctionId) {
        this.auctionId = auctionId;
    }

    public void setAutoPrice(String autoPrice) {
        this.autoPrice = autoPrice;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
