// Stand-in for com.hjq.http.listener.HttpCallback (EasyHttp), written from its callers.
package d.l.d.l;

import okhttp3.Call;

/**
 * Hands each step to the listener given at construction (the activity or fragment). Callers
 * subclass it anonymously with the answer's type as T; the request parses the answer into T.
 * R = onSucceed, Y0 = onFail, r1 = onEnd.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class a_2<T> implements OnHttpListener<T> {

    private final OnHttpListener mListener;

    public a_2(OnHttpListener listener) {
        mListener = listener;
    }

    @Override
    public void onStart(Call call) {
        mListener.onStart(call);
    }

    @Override
    public final void onSucceed(T result) {
        R(result);
    }

    @Override
    public final void onFail(Exception e) {
        Y0(e);
    }

    @Override
    public final void onEnd(Call call) {
        r1(call);
    }

    public void R(T result) {
        mListener.onSucceed(result);
    }

    public void Y0(Exception e) {
        mListener.onFail(e);
    }

    public void r1(Call call) {
        mListener.onEnd(call);
    }
}
