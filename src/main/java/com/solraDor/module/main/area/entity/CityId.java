/*
 * Request body carrying a single parentId, which stays 0 until setParentId is called.
 */
package com.solraDor.module.main.area.entity;

import com.solraDor.entity.BaseReqEntity;

/**
 * 地区列表请求: parentId 0 为省级, 省的 id 为其市级
 */
public class CityId extends BaseReqEntity {

    private int parentId;

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
