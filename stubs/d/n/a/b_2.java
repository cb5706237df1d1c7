// Stand-in for EasyPay's EasyPay class (obfuscated d.n.a.b), written from its callers: a payment stand-in; no payment is made, every pay ends as failed.
package d.n.a;

import android.app.Activity;

import d.n.a.e.a_2;
import d.n.b.c.c_2;

public final class b_2 {

    /** Failure code: no payment service in this build. */
    private static final int CODE_NO_PAY_SERVICE = -1;

    private b_2() {
    }

    /** pay: there is no payment service here, so the callback hears of a failure. */
    public static void a(d.n.b.c.b_2 strategy, Activity activity, c_2 payInfo, a_2 callback) {
        callback.b(CODE_NO_PAY_SERVICE, "未接入支付服务");
    }
}
