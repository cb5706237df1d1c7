// Stand-in for com.android.tools.r8.GeneratedOutlineSupport (R8 outline helpers of this app), written from its callers.
package d.c.a.a;

import com.edu.xpl.http.api.LoginApi2;

import d.l.d.n.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {

    private a_2() {
    }

    /** Attaches the backend call func(params) to the request and returns the request. */
    public static <R extends BaseRequest<?>> R b(String func, List<?> params, R request) {
        List<String> data = new ArrayList<>();
        for (Object param : params) {
            data.add(String.valueOf(param));
        }
        request.a(new LoginApi2().requestWithJzid(func, data));
        return request;
    }

    public static StringBuilder g(String text) {
        return new StringBuilder().append(text);
    }

    public static <T> ArrayList<T> l() {
        return new ArrayList<>();
    }
}
