/*
 * Authenticated request with no fields of its own, built only through the BaseAuthedReqEntity
 * constructor.
 */
package com.solraDor.module.hall.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

public class ReqSubscripeStartEntity extends BaseAuthedReqEntity{
    public ReqSubscripeStartEntity(Context context) {
        super(context);
    }
}
