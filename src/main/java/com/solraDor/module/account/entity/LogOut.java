/*
 * Extends BaseReqEntity with a uuid string and a numeric user id. The constructor sets both, so no
 * instance exists without them, and setters can replace either one later.
 */
package com.solraDor.module.account.entity;

import com.solraDor.entity.BaseReqEntity;

/**
 * 退出登录Entity
 */
public class LogOut extends BaseReqEntity {

    private String uuid;
    private long userLongId;

    public LogOut(String uuid, long userLongId){
        this.uuid = uuid;
        this.userLongId = userLongId;
    }

    public long getUserLongId() {
        return userLongId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUserLongId(long userLongId) {
        this.userLongId = userLongId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
