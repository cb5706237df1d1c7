// Stand-in for com.hjq.toast.config.IToastInterceptor (Toaster), written from its callers.
package com.hjq.toast.config;

import com.hjq.toast.ToastParams;

/**
 * Sees each toast before it shows; returning true stops the toast.
 */
public interface IToastInterceptor {

    boolean intercept(ToastParams params);
}
