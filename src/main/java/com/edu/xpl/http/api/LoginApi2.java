/*
 * Builds a request to one fixed host and path whose own field, param, holds a JSON string with
 * three parts: a user mark, a function name and a data string. requestWithJzid and requestWithUid
 * differ only in which stored login value they read through SPStaticUtils for the mark. Each falls
 * back to "-1" when that stored value is empty. Calling either builder again on the same object
 * overwrites param.
 */
package com.edu.xpl.http.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

import java.util.List;

public final class LoginApi2 implements IRequestApi, IRequestHost {
    /**
     * JSON text of a Param, written by requestWithJzid or requestWithUid; null until one of them
     * runs.
     */
    private String param;

    /**
     * Usermark is SPStaticUtils.getString("LOGIN_JZID") when hasLoginJzid() is true, else "-1"; each call replaces
     * param.
     */
    public LoginApi2 requestWithJzid(String func, List<String> data) {
        Param param1 = new Param().setUsermark(hasLoginJzid() ? SPStaticUtils.getString("LOGIN_JZID") : "-1")
                .setFunc(func).joinData(data);
        this.param = GsonUtils.toJson(param1);
        return this;
    }

    /**
     * Same steps as requestWithJzid, but it reads "LOGIN_UID" and checks it through hasLoginUid.
     * For example, with no stored uid the mark becomes "-1".
     */
    public LoginApi2 requestWithUid(String func, List<String> data) {
        Param param1 = new Param().setUsermark(hasLoginUid() ? SPStaticUtils.getString("LOGIN_UID") : "-1")
                .setFunc(func).joinData(data);
        this.param = GsonUtils.toJson(param1);
        return this;
    }

    public boolean hasLoginJzid() {
        return !TextUtils.isEmpty(SPStaticUtils.getString("LOGIN_JZID"));
    }

    public boolean hasLoginUid() {
        return !TextUtils.isEmpty(SPStaticUtils.getString("LOGIN_UID"));
    }

    @Override
    public String getHost() {
        return "http://app.example";
    }

    @Override
    public String getApi() {
        return "/GetDataToApp.ashx";
    }

    public static class Param {
        private String usermark;
        private String func;
        private String data;

        /** Joins the items with "|" into the data field. */
        public Param joinData(List<String> datas) {
            StringBuilder strData = new StringBuilder();
            for (int i = 0; i < datas.size(); i++) {
                if (i > 0) {
                    strData.append("|");
                }
                strData.append(datas.get(i));
            }
            this.data = strData.toString();
            return this;
        }

        public Param setFunc(String func) {
            this.func = func;
            return this;
        }

        public Param setUsermark(String usermark) {
            // A null usermark throws NullPointerException here. Both builders pass only a
            // non-empty stored value or "-1".
            if (usermark.isEmpty()) {
                this.usermark = "-1";
            } else {
                this.usermark = usermark;
            }
            return this;
        }
    }

    public static final class Bean {

    }
}
