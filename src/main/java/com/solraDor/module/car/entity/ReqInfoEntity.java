/*
 * Authenticated request that names one trade by its long id together with a type code, built from
 * a Context through the base request constructor.
 */
package com.solraDor.module.car.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

public class ReqInfoEntity extends BaseAuthedReqEntity{
    //交易编号
    private long tradeId;

    //当前类型
    private int type;

    public ReqInfoEntity(Context context) {
        super(context);
    }
    public long getTradeId() {
        return tradeId;
    }

    public int getType() {
        return type;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    public void setType(int type) {
        this.type = type;
    }




}
