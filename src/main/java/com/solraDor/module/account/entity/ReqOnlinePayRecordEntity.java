/*
 * Adds no fields of its own and only passes the Context up to the BaseAuthedReqEntity constructor.
 */
package com.solraDor.module.account.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

public class ReqOnlinePayRecordEntity extends BaseAuthedReqEntity {
    public ReqOnlinePayRecordEntity(Context context) {
        super(context);
    }
}
