package com.edu.xpl.http.api;

import d.l.d.i.c_2;

import java.io.File;

public final class UpdateImageApi implements c_2 {

    private File image;

    public UpdateImageApi setImage(File image) {
        this.image = image;
        return this;
    }

    /**
     * The path has no leading slash, unlike LoginApi2 and ResApi.
     */
    @Override
    public String f() {
        return "update/image";
    }
}
