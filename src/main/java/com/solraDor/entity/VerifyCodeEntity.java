/*
 * Request body for asking the server for a verification code, carrying a phone number, kaptcha,
 * device id and purpose type. It extends BaseReqEntity rather than the authed variant, so no user
 * id is attached.
 */
package com.solraDor.entity;

public class VerifyCodeEntity extends BaseReqEntity {

    /**
     * Values for type: 1 for a new phone, 2 for a password reset; the constructor stores any int
     * without checking it against these.
     */
    public static final int TYPE_NEW_PHONE = 1;
    public static final int TYPE_RESET_PASSWORD = 2;

    private String mobilephone;
    private String kaptcha;
    //设备id
    private String deviceId;
    private int type;

    public VerifyCodeEntity(String mobilephone, String kaptcha,String deviceId,int type) {
        super();
        this.mobilephone = mobilephone;
        this.kaptcha = kaptcha;
        this.deviceId =deviceId;
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getKaptcha() {
        return kaptcha;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public int getType() {
        return type;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setKaptcha(String kaptcha) {
        this.kaptcha = kaptcha;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setType(int type) {
        this.type = type;
    }


}
