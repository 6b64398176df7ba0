/*
 * Registration request bean. The caller sets every field one by one before the request is sent,
 * and each stays null or 0 until its setter runs.
 */
package com.solraDor.module.login.entity;

import com.solraDor.entity.BaseReqEntity;

/**
 * 注册请求实体类
 */
public class ReqRegEntity extends BaseReqEntity {

    private String loginName;
    private String password;
    private String phone;
    /**
     * belong is a plain int, and nothing in this class checks its range.
     */
    private int belong;
    private String userName;
    private String contactName;
    /**
     * cityId and cityName are set separately; nothing here keeps them pointing at the same city.
     */
    private int cityId;
    private String cityName;

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public int getBelong() {
        return belong;
    }

    public String getUserName() {
        return userName;
    }

    public String getContactName() {
        return contactName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
