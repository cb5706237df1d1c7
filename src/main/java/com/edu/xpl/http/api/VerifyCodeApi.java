package com.edu.xpl.http.api;

import d.l.d.i.c_2;

public final class VerifyCodeApi implements c_2 {

    /** 验证码 */
    private String code;
    /** 手机号 */
    private String phone;

    /**
     * Each setter returns this, so calls can be chained.
     */
    public VerifyCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    public VerifyCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * The path has no leading slash.
     */
    @Override
    public String f() {
        return "code/checkout";
    }
}
