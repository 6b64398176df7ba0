/*
 * Holds the signed-in user's session data as plain fields with getters and setters. Fields and
 * methods are interleaved, so their order says nothing about grouping. The one derived value is
 * accessInner, which reads isInnerBid.
 */
package com.solraDor.module.login.entity;

/**
 * 用户信息
 */
public class UserEntity {
    /**
     * Codes for the belong field. Nothing in this class checks that belong holds one of them.
     */
    public static final int BELONG_PERSONAGE = 10;//个人
    public static final int BELONG_FIRM = 11;//企业

    private int belong;
    private String tenat;

    private int isAgreeAutoPriceRules;//是否同意自动竞价规则

    public int getIsAgreeAutoPriceRules() {
        return isAgreeAutoPriceRules;
    }

    public String getIsInnerBid() {
        return isInnerBid;
    }

    public void setIsInnerBid(String isInnerBid) {
        this.isInnerBid = isInnerBid;
    }
    /**
     * The constant-first equals makes a null isInnerBid give false. Only the exact string "1"
     * gives true, so "01" or " 1" would not.
     */
    public boolean accessInner(){
        return "1".equals(isInnerBid);
    }

    public void setIsAgreeAutoPriceRules(int isAgreeAutoPriceRules) {
        this.isAgreeAutoPriceRules = isAgreeAutoPriceRules;
    }

    private int isInfo;
    private String token;
    private String username;
    /**
     * userId is a primitive long, so an unset value reads as 0 rather than null, unlike
     * ReqLoginEntity's Long.
     */
    private long userId;
    private float min;

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    private String plaintext;
    private String certId;


    private String isInnerBid;
    ///手机号码
    private String phone;

    private String level;

    private String zone;

    public int getBelong() {
        return belong;
    }

    public String getTenat() {
        return tenat;
    }

    public int getIsInfo() {
        return isInfo;
    }

    public void setIsInfo(int isInfo) {
        this.isInfo = isInfo;
    }

    public String getPlaintext() {
        return plaintext;
    }

    public void setPlaintext(String plaintext) {
        this.plaintext = plaintext;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getMin() {
        return min;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public void setTenat(String tenat) {
        this.tenat = tenat;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
