/*
 * Describes a form-body file upload to a fixed host, where three optional strings go into the
 * query of the path and the file and param stay as fields. getOkHttpClient gives this request its
 * own client with very long timeouts, derived from the shared EasyHttp client. The setters chain
 * and can be called in any order before sending. getApi reads the fields at the moment it is
 * called.
 */
package com.edu.xpl.http.api;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class Res2Api implements IRequestApi, IRequestHost, IRequestType, IRequestClient {
    private File files;
    private String isyasuo;
    private String pic_WH;
    private String upmlm;
    private String param;

    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }


    @Override
    public OkHttpClient getOkHttpClient() {
        // Starts from EasyConfig.getInstance().getClient() so its other settings carry over, and only the three timeouts
        // change. 999999 ms is about 16 min 40 s.
        return EasyConfig.getInstance().getClient().newBuilder()
                .readTimeout(999999, TimeUnit.MILLISECONDS)
                .writeTimeout(999999, TimeUnit.MILLISECONDS)
                .connectTimeout(999999, TimeUnit.MILLISECONDS).build();
    }

    @Override
    public String getHost() {
        return "http://app.example";
    }

    @Override
    public String getApi() {
        // Null parts become empty values, not "null". With only isyasuo set to "1", the path is
        // "/UpLoadFileAZ.ashx?isyasuo=1&pic_WH=&upmlm=". Values are appended as given, with no URL
        // encoding.
        return "/UpLoadFileAZ.ashx?isyasuo=" + (isyasuo == null ? "" : isyasuo) + "&pic_WH=" + (pic_WH == null ? "" : pic_WH) + "&upmlm=" + (upmlm == null ? "" : upmlm);
    }

    public Res2Api setFiles(File files) {
        this.files = files;
        return this;
    }

    public Res2Api setIsyasuo(String isyasuo) {
        this.isyasuo = isyasuo;
        return this;
    }

    public Res2Api setUpmlm(String upmlm) {
        this.upmlm = upmlm;
        return this;
    }

    public Res2Api setParam(String param) {
        this.param = param;
        return this;
    }

    /**
     * Stores into the pic_WH field; the setter's name and parameter name differ from the field
     * name.
     */
    public Res2Api setPicWH(String pic_wh_cut) {
        this.pic_WH = pic_wh_cut;
        return this;
    }

    public static final class Bean {

    }
}
