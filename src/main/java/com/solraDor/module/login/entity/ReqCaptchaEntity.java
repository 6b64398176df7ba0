/*
 * Holds one mobile phone number, read and written only through its getter and setter.
 */
package com.solraDor.module.login.entity;

/**
 * 获取验证码
 */
public class ReqCaptchaEntity {

    private String mobilephone;

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }
}
