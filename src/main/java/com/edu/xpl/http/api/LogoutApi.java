package com.edu.xpl.http.api;

import d.l.d.i.c_2;

public final class LogoutApi implements c_2 {

    /**
     * The path has no leading slash, unlike the LoginApi2 and ResApi paths.
     */
    @Override
    public String f() {
        return "user/logout";
    }
}
