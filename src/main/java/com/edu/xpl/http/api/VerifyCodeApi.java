/*
 * Holds a phone number and a code through chained setters and names the "code/checkout" path, with
 * no checks on either value.
 */
package com.edu.xpl.http.api;

import com.hjq.http.config.IRequestApi;

public final class VerifyCodeApi implements IRequestApi {

    /** 验证码 */
    private String code;
    /** 手机号 */
    private String phone;

    public VerifyCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    public VerifyCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "code/checkout";
    }
}
