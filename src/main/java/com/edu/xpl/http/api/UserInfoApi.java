package com.edu.xpl.http.api;

import d.l.d.i.c_2;

public final class UserInfoApi implements c_2 {

    @Override
    public String f() {
        return "user/info";
    }

    /**
     * Non-static, so creating a Bean needs a UserInfoApi instance.
     */
    public final class Bean {

    }
}
