// Stand-in for com.hjq.http.listener.HttpCallback (EasyHttp), written from its callers.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Hands each step to the listener given at construction (the activity or fragment). Callers
 * subclass it anonymously with the answer's type as T; the request parses the answer into T.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener mListener;

    public HttpCallback(OnHttpListener listener) {
        mListener = listener;
    }

    @Override
    public void onStart(Call call) {
        mListener.onStart(call);
    }

    @Override
    public void onSucceed(T result) {
        mListener.onSucceed(result);
    }

    @Override
    public void onFail(Exception e) {
        mListener.onFail(e);
    }

    @Override
    public void onEnd(Call call) {
        mListener.onEnd(call);
    }
}
