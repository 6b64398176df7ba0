/*
 * Builds the header that goes with each JSON request envelope. The constructor captures the device
 * id, the app version name and code, the current time, the OS release and a platform string, and
 * then the service number and the saved token. Every value is taken once, at construction, so a
 * header kept and reused later still carries its original request time. ReqJsonEntity pairs the
 * header with a body, and toString serializes it through fastjson.
 */
package com.solraDor.entity;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.solraDor.config.ApiConstants;
import com.solraDor.utils.DateUtils;
import com.solraDor.utils.DeviceUtils;
import com.solraDor.utils.PrefsUtil;

public class ReqHeader {

    /** 服务常量 */
    private int service;
    /**
     * Fixed app identifier sent in every header unless it is replaced through setAppEName.
     */
    private String appEName = "android_solrador";
    /** 手机唯一标识 */
    private String uuUserId;
    /** uuid的验证码 */
    private String validtoken;
    /** 手机系统版本 */
    private String sysVersion;
    /** 手机平台信息 */
    private String platform;
    /** 请求时间 */
    private String requestTime;
    /** 版本号 */
    private String version;
    /** 版本码 */
    private int versionCode;

    public ReqHeader(Context c, int service) {
        // init fills only device, version and time fields, so running it before the service and
        // token are set leaves those two untouched.
        init();
        setService(service);
        // The token comes from shared preferences under the key token; when nothing is saved, the
        // header carries null.
        setValidtoken(PrefsUtil.getString(c, "chengxiangpai_preferences_name", "token", null));
    }

    private void init() {
        // DeviceUtils.instance must already be initialised, because its device id is read here.
        setUuUserId(DeviceUtils.instance.getDeviceId());
        setVersion(ApiConstants.versionName);
        setVersionCode(ApiConstants.versionCode);
        // The millis value is turned into its decimal string before DateUtils formats it into the
        // text that is sent.
        setRequestTime(DateUtils.formatMillisText(System
                .currentTimeMillis() + ""));
        setSysVersion(Build.VERSION.RELEASE);
        // Example: manufacturer M, model X and release 13 give the string M,X,13.
        setPlatform(Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE);
    }

    public String getAppEName() {
        return appEName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public int getService() {
        return service;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getUuUserId() {
        return uuUserId;
    }

    public String getValidtoken() {
        return validtoken;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setAppEName(String appEName) {
        this.appEName = appEName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setService(int service) {
        this.service = service;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setUuUserId(String uuUserId) {
        this.uuUserId = uuUserId;
    }

    public void setValidtoken(String validtoken) {
        this.validtoken = validtoken;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {

        return JSON.toJSONString(this);
    }
}
