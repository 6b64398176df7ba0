/*
 * Request parameters for a session's rules: the session id, a status and a type, with the Context
 * passed on to BaseAuthedReqEntity.
 */
package com.solraDor.module.payhall.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

/**
 * 规则的请求对象
 */
public class ReqPayHallRulesEntity extends BaseAuthedReqEntity {
    public static final int REQ_RULE_WRITE = 2;
    public static final int REQ_RULE_READ = 1;
    /**
     * An alias of REQ_RULE_READ, so it is 1 and follows any change to that constant; both are
     * compile-time constants.
     */
    public static final int REQ_RULE_VALUE = REQ_RULE_READ;
    int auctionListId;//拍卖会场次ID
    int status;
    int type;


    public ReqPayHallRulesEntity(Context context) {
        super(context);
    }

    public int getAuctionListId() {
        return auctionListId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setAuctionListId(int auctionListId) {
        this.auctionListId = auctionListId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
