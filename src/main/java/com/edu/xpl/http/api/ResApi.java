/*
 * Describes a form-body file upload to its own host and a fixed path. The file, a catalog name, a
 * size limit and param are held as fields set through chained setters. Unlike Res2Api, it builds
 * no query string, so getApi always returns the same path. getOkHttpClient applies the same long
 * timeouts to a new client built from the shared one.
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

public final class ResApi implements IRequestApi, IRequestHost, IRequestType, IRequestClient {
    private File files;
    private String ossCatalog;
    /**
     * picMaxSize is a String, so the caller must format any number as text before setting it.
     */
    private String picMaxSize;
    private String param;

    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // Same timeouts as Res2Api, 999999 ms or about 16 min 40 s, on top of the other settings
        // of EasyConfig.getInstance().getClient().
        return EasyConfig.getInstance().getClient().newBuilder()
                .readTimeout(999999,TimeUnit.MILLISECONDS)
                .writeTimeout(999999,TimeUnit.MILLISECONDS)
                .connectTimeout(999999,TimeUnit.MILLISECONDS).build();
    }

    @Override
    public String getHost() {
        return "http://upload.example";
    }

    @Override
    public String getApi() {
        return "/UpLoadFile.ashx";
    }

    public ResApi setFiles(File files) {
        this.files = files;
        return this;
    }

    public ResApi setOssCatalog(String ossCatalog) {
        this.ossCatalog = ossCatalog;
        return this;
    }

    public ResApi setParam(String param) {
        this.param = param;
        return this;
    }

    public ResApi setPicMaxSize(String picMaxSize) {
        this.picMaxSize = picMaxSize;
        return this;
    }

    public static final class Bean {

    }
}
