// Stand-in for com.hjq.http.config.IRequestHost (EasyHttp), written from its callers.
package com.hjq.http.config;

public interface IRequestHost {

    /** Host (scheme, host and port) of the api. */
    String getHost();
}
