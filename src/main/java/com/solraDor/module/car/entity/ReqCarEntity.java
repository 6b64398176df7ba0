/*
 * Carries the parameters of a paged car list query (auction kind, page number, page size and type)
 * on top of the authenticated base request that is built from a Context.
 */
package com.solraDor.module.car.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

public class ReqCarEntity extends BaseAuthedReqEntity{
    //拍卖的类型
    private int btype;

    //页数
    private int page;

    //每页条数
    private int pageSize;

    //类型
    private int type;

    /**
     * The Context goes straight to the base request constructor; all four query fields stay 0
     * until their setters are called, so callers must set page and pageSize themselves.
     */
    public ReqCarEntity(Context context) {
        super(context);
    }

    public int getBtype() {
        return btype;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getType() {
        return type;
    }

    public void setBtype(int btype) {
        this.btype = btype;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }
}
