/*
 * Authenticated request carrying only a status code; the Context goes to BaseAuthedReqEntity.
 */
package com.solraDor.module.hall.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

/**
 * 开启自动跟价规则实体类
 *
 */
public class ReqAutoRulesEntity extends BaseAuthedReqEntity{
    public ReqAutoRulesEntity(Context context) {
        super(context);
    }
    /**
     * Package-private, so classes in this package can also set it directly.
     */
    int status;
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
