/*
 * Holds a phone number, a code and preCode through chained setters, and names the "user/phone"
 * path.
 */
package com.edu.xpl.http.api;

import com.hjq.http.config.IRequestApi;

public final class PhoneApi implements IRequestApi {

    /** 手机验证码 */
    private String code;
    /** 手机号 */
    private String phone;
    /**
     * Null unless setPreCode is called, like the other two fields; none of the three has a getter.
     */
    private String preCode;

    public PhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

    public PhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PhoneApi setPreCode(String preCode) {
        this.preCode = preCode;
        return this;
    }

    @Override
    public String getApi() {
        return "user/phone";
    }
}
