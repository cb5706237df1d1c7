// Stand-in for com.hjq.toast.Toaster (Toaster), written from its callers.
package com.hjq.toast;

import com.blankj.utilcode.util.ToastUtils;

import d.l.g.n;
import d.l.g.r.c_2;

/**
 * Shows a toast through utilcode's ToastUtils after the interceptor, if one is set, has seen it.
 */
public final class Toaster {

    private static c_2 interceptor;

    private Toaster() {
    }

    public static void setInterceptor(c_2 toastInterceptor) {
        interceptor = toastInterceptor;
    }

    public static void show(CharSequence text) {
        n params = new n();
        params.d = text;
        if (interceptor != null && interceptor.a(params)) {
            return;
        }
        ToastUtils.showShort(text);
    }
}
