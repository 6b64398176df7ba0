/*
 * Carries the reset request to AccountApi.changePassword. ResetPasswordOneController builds it
 * with flag 0, the phone, the new password and the SMS code, using the values taken straight from
 * the input fields.
 */
package com.solraDor.module.login.entity;

import com.solraDor.entity.BaseReqEntity;

/**
 * 找回密码传递实体类
 */
public class FindPassword extends BaseReqEntity {

    private int flag;

    /**
     * The four-argument constructor never sets loginName, so it stays null unless setLoginName is
     * called.
     */
    private String loginName;

    private String phone;

    private String pwd;

    private String validateCode;


    public FindPassword(int flag, String phone, String pwd, String validateCode) {
        this.flag = flag;
        this.phone = phone;
        this.pwd = pwd;
        this.validateCode = validateCode;
    }

    public int getFlag() {
        return flag;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
