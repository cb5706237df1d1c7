// Stand-in for com.hjq.http.config.IRequestClient (EasyHttp), written from its callers.
package com.hjq.http.config;

import okhttp3.OkHttpClient;

public interface IRequestClient {

    /** Client that sends this api's requests. */
    OkHttpClient getOkHttpClient();
}
