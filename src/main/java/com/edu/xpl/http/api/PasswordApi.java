/*
 * Holds a phone number, a verification code and a new password through chained setters, and names
 * the "user/password" path. EasyHttp reads these fields as the request's parameters.
 */
package com.edu.xpl.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 修改密码
 */
public final class PasswordApi implements IRequestApi {

    /** 手机验证码 */
    private String code;
    /** 登录密码 */
    private String password;
    /** 手机号 */
    private String phone;

    public PasswordApi setCode(String code) {
        this.code = code;
        return this;
    }

    public PasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public PasswordApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "user/password";
    }
}
