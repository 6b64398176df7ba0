/*
 * City entity that adds a province id and province name to the fields it inherits from Province,
 * and whose toString serializes the whole object to a JSON string with fastjson.
 */
package com.solraDor.module.main.area.entity;

import com.alibaba.fastjson.JSON;

public class City extends Province {

    private long provniceId;

    private String provniceName;

    public long getProvniceId() {
        return this.provniceId;
    }

    public String getProvniceName() {
        return this.provniceName;
    }

    public void setProvniceId(int provinceId) {
        this.provniceId = provinceId;
    }

    public void setProvniceName(String provinceName) {
        this.provniceName = provinceName;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
