/*
 * Authenticated bid request: which auction, the bid amount, the two auction-type codes and an end
 * time. The Context is handed to BaseAuthedReqEntity, and the fields are plain properties with no
 * checks.
 */
package com.solraDor.module.hall.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

public class PriceReqEntity extends BaseAuthedReqEntity {

    private int auctionId;
    /**
     * Stored as an int, while HallAuctionEntity keeps prices as float, so a caller converts the
     * price before setting it.
     */
    private int price;
    /**
     * 暗竞=1;加价=2；滚动=3
     */
    private int type;
    private String endtime;
    /**
     * 1 暗竞拍卖 ； 2 加价拍卖 ； 3 滚动拍卖
     */
    private int bidType;
    

    public PriceReqEntity(Context context) {
        super(context);
    }

    public int getAuctionId() {
        return auctionId;
    }

    public int getBidType() {
        return bidType;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

}
