/*
 * Authenticated request that sets the attention flag on one auction. isAttention is an int flag
 * like the one getIsAttentionNext in HallAuctionEntity yields, and toString renders the request
 * with fastjson.
 */
package com.solraDor.module.hall.entity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solraDor.entity.BaseAuthedReqEntity;

public class ReqInterestEntity extends BaseAuthedReqEntity {
    private int auctionId;
    private int isAttention;

    public ReqInterestEntity(Context context) {
        super(context);
    }

    public int getAuctionId() {
        return auctionId;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
