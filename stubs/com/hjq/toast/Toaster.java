// Stand-in for com.hjq.toast.Toaster (Toaster), written from its callers.
package com.hjq.toast;

import com.blankj.utilcode.util.ToastUtils;

import com.hjq.toast.config.IToastInterceptor;

/**
 * Shows a toast through utilcode's ToastUtils after the interceptor, if one is set, has seen it.
 */
public final class Toaster {

    private static IToastInterceptor interceptor;

    private Toaster() {
    }

    public static void setInterceptor(IToastInterceptor toastInterceptor) {
        interceptor = toastInterceptor;
    }

    public static void show(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        if (interceptor != null && interceptor.intercept(params)) {
            return;
        }
        ToastUtils.showShort(text);
    }
}
