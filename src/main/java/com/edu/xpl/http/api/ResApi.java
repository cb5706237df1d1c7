package com.edu.xpl.http.api;

import d.l.d.a_2;
import d.l.d.i.c_2;
import d.l.d.i.f_2;
import d.l.d.i.i_2;
import d.l.d.i.n;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class ResApi implements c_2, i_2, f_2, n {
    private File files;
    private String ossCatalog;
    private String picMaxSize;
    private String param;

    @Override
    public d.l.d.m.a_2 d() {
        return d.l.d.m.a_2.FORM;
    }

    @Override
    public OkHttpClient c() {
        // Same timeouts as Res2Api, 999999 ms or about 16 min 40 s, on top of the other settings
        // of a_2.f().c().
        return a_2.f().c().newBuilder()
                .readTimeout(999999,TimeUnit.MILLISECONDS)
                .writeTimeout(999999,TimeUnit.MILLISECONDS)
                .connectTimeout(999999,TimeUnit.MILLISECONDS).build();
    }

    @Override
    public String e() {
        // This host differs from the one in LoginApi2 and Res2Api.
        return "http://upload.example";
    }

    /**
     * Unlike in Res2Api, ossCatalog and picMaxSize are not put into the path.
     */
    @Override
    public String f() {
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
