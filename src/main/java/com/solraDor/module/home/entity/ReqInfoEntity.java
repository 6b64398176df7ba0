/*
 * Paging request: the caller sets page and pageSize before sending it. The context goes to
 * BaseAuthedReqEntity.
 */
package com.solraDor.module.home.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

/**
 * 分页列表请求 (消息中心、热门活动)
 */
public class ReqInfoEntity extends BaseAuthedReqEntity {

    /**
     * Both stay 0 until their setters run.
     */
    private int page;
    private int pageSize;

    public ReqInfoEntity(Context context) {
        super(context);
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
