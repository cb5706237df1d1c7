// Stand-in for com.hjq.http.listener.OnHttpListener (EasyHttp), written from its callers.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Receives the result of a request on the main thread: onStart, then onSucceed or onFail, then
 * onEnd. The app's base activity and fragment implement it.
 */
public interface OnHttpListener<T> {

    default void onStart(Call call) {
    }

    default void onSucceed(T result) {
    }

    default void onFail(Exception e) {
    }

    default void onEnd(Call call) {
    }
}
