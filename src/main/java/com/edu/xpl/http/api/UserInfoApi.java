/*
 * Names the "user/info" path and has no fields. Its empty inner Bean is non-static, so creating
 * one needs a UserInfoApi instance.
 */
package com.edu.xpl.http.api;

import com.hjq.http.config.IRequestApi;

public final class UserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/info";
    }

    public final class Bean {

    }
}
