/*
 * Request parameters for placing a bid: the offer amount together with the goods, lot and session
 * ids it applies to, with the Context forwarded to BaseAuthedReqEntity.
 */
package com.solraDor.module.payhall.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

/**
 * 出价请求对象
 */

public class ReqPriceEntiry extends BaseAuthedReqEntity {
    private int goodsId;
    /**
     * Stored as a float, unlike the int myPrice in PayHallListEntity; an int copied in here
     * converts exactly only up to 16,777,216.
     */
    private float offerPrice;//出价价格
    private int applyId;//拍品ID
    private int auctionId;//拍卖场ID

    public ReqPriceEntiry(Context context) {
        super(context);
    }


    public int getApplyId() {
        return applyId;
    }

    public int getAuctionId() {
        return auctionId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public float getOfferPrice() {
        return offerPrice;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setOfferPrice(float offerPrice) {
        this.offerPrice = offerPrice;
    }
}
