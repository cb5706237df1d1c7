/*
 * Names the "user/logout" request path and holds no fields.
 */
package com.edu.xpl.http.api;

import com.hjq.http.config.IRequestApi;

public final class LogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/logout";
    }
}
