/*
 * Builds the body of one backend request and gives the http library a fixed host and path.
 * setParams picks the usermark from stored preferences, turns each data item into a string and
 * stores the JSON. setParams, or one of its three aliases, must run before the request is sent.
 */
package com.edu.xpl.http.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

import java.util.ArrayList;
import java.util.List;

/**
 * One call of the backend: param = {usermark, func, data} as in LoginApi2. The usermark is the
 * parent id (LOGIN_JZID), else the teacher id (LOGIN_UID), else "-1".
 */
public final class LoginApi implements IRequestApi, IRequestHost {
    /**
     * Null until setParams runs, and each call replaces it.
     */
    private String param;

    public LoginApi setParams(String func, List<?> data) {
        // Read on each call, so a login or logout between two calls changes the usermark.
        String usermark = SPStaticUtils.getString("LOGIN_JZID");
        if (TextUtils.isEmpty(usermark)) {
            usermark = SPStaticUtils.getString("LOGIN_UID");
        }
        List<String> items = new ArrayList<>();
        // A null data list throws NullPointerException; String.valueOf turns 5 into "5" and a null
        // item into "null".
        for (Object item : data) {
            items.add(String.valueOf(item));
        }
        this.param = GsonUtils.toJson(new LoginApi2.Param().setUsermark(usermark)
                .setFunc(func).joinData(items));
        return this;
    }

    public LoginApi setRequest(String func, List<?> data) {
        return setParams(func, data);
    }

    public LoginApi create(String func, List<?> data) {
        return setParams(func, data);
    }

    public LoginApi request(String func, List<?> data) {
        return setParams(func, data);
    }

    @Override
    public String getHost() {
        return "http://app.example";
    }

    @Override
    public String getApi() {
        return "/GetDataToApp.ashx";
    }
}
