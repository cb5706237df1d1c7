// Stand-in for com.hjq.toast.ToastParams (Toaster), written from its callers.
package com.hjq.toast;

/**
 * What a toast is about to show, as handed to an IToastInterceptor.
 */
public class ToastParams {

    /** The text. */
    public CharSequence text;
}
