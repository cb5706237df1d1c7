// Stand-in for com.hjq.umeng.UmengClient (AndroidProject umeng wrapper), written from its callers.
package com.hjq.umeng;

import android.app.Application;

/**
 * Sets up the share service. The Umeng SDK is not here, so there is nothing to set up.
 */
public final class UmengClient {

    private UmengClient() {
    }

    public static void init(Application application, boolean logEnable) {
    }
}
