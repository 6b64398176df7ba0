/*
 * Request parameters for one page of auction sessions: a status filter plus a page number and page
 * size. The constructor passes the Context to BaseAuthedReqEntity, and the three ints stay 0 until
 * they are set.
 */
package com.solraDor.module.payhall.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

/**
 * 拍卖场次列表
 */
public class ReqPayHallEntity extends BaseAuthedReqEntity {
    private int status;
    private int page;
    private int pageSize;

    public ReqPayHallEntity(Context context){
        super(context);
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getStatus() {
        return status;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
