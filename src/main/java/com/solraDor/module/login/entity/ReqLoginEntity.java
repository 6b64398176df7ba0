/*
 * Holds the login request's name, password, user id and token. toString returns the fastjson
 * serialization of the object rather than the default identity text.
 */
package com.solraDor.module.login.entity;

import com.alibaba.fastjson.JSON;
import com.solraDor.entity.BaseReqEntity;

/**
 * 登录请求实体类
 */
public class ReqLoginEntity extends BaseReqEntity {

    private String loginName;
    private String pwd;

    /**
     * userId is a boxed Long, so it can stay null when unset.
     */
    private Long userId;
    private String loginToken;

    public String getLoginName() {
        return loginName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getPwd() {
        return pwd;
    }

    public Long getUserId() {
        return userId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
