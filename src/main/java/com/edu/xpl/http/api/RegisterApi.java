/*
 * Collects a phone number, a code and a password through chained setters and names the
 * "user/register" path. The nested Bean is empty and has no fields a response could fill.
 */
package com.edu.xpl.http.api;

import com.hjq.http.config.IRequestApi;

public final class RegisterApi implements IRequestApi {

    /** 短信验证码 */
    private String code;
    /** 注册密码 */
    private String password;
    /** 手机号 */
    private String phone;

    public RegisterApi setCode(String code) {
        this.code = code;
        return this;
    }

    public RegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "user/register";
    }


    public static final class Bean {

    }
}
