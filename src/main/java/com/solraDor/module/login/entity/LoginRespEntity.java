/*
 * Adds the server's error message to the user fields inherited from UserEntity.
 */
package com.solraDor.module.login.entity;

/**
 * 登录应答: 用户信息加错误消息, userId 为 0 表示登录失败
 */
public class LoginRespEntity extends UserEntity {

    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
