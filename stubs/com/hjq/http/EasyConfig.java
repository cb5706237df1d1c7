// Stand-in for com.hjq.http.EasyConfig (EasyHttp), written from its callers.
package com.hjq.http;

import okhttp3.OkHttpClient;

/** Holds the shared OkHttpClient; getInstance() gives the one setup. */
public final class EasyConfig {

    private static final EasyConfig CONFIG = new EasyConfig(new OkHttpClient());

    private final OkHttpClient mClient;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig getInstance() {
        return CONFIG;
    }

    public OkHttpClient getClient() {
        return mClient;
    }
}
