// Stand-in for com.hjq.http.config.IRequestApi (EasyHttp), written from its callers.
package com.hjq.http.config;

public interface IRequestApi {

    /** Path of the api, put after the host. */
    String getApi();
}
