/*
 * Holds one image File, set through a chained setter and stored as the same reference, and names
 * the "update/image" path.
 */
package com.edu.xpl.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public final class UpdateImageApi implements IRequestApi {

    private File image;

    public UpdateImageApi setImage(File image) {
        this.image = image;
        return this;
    }

    @Override
    public String getApi() {
        return "update/image";
    }
}
