// Stand-in for com.hjq.umeng.UmengClient (AndroidProject umeng wrapper, obfuscated d.l.h.e), written from its callers.
package d.l.h;

import android.app.Application;

/**
 * Sets up the share service. The Umeng SDK is not here, so there is nothing to set up.
 */
public final class e_2 {

    private e_2() {
    }

    /** init(Application, boolean logEnable). */
    public static void b(Application application, boolean logEnable) {
    }
}
