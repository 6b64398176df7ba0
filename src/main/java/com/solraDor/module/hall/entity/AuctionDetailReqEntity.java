/*
 * Request body for one auction's details: the auction id plus the type flag that picks the hall.
 * The context goes to BaseAuthedReqEntity.
 */
package com.solraDor.module.hall.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

/**
 * 车辆详情请求实体类
 */
public class AuctionDetailReqEntity extends BaseAuthedReqEntity {
    /**
     * Stays 0 until setAuctionId is called.
     */
    private int auctionId;
    /**
     * 1 内场拍，0 竞价大厅
     */
    private int type;

    public AuctionDetailReqEntity(Context context) {
        super(context);
    }

    public int getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
