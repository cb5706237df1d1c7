/*
 * Turns a backend function name and its arguments into an api object set on an http request.
 * applyApi does the work, and every other request method forwards to it unchanged. Each of them
 * returns the same request it was given. The list and string builder helpers only create new empty
 * or seeded objects.
 */
package common.util;

import com.edu.xpl.http.api.LoginApi2;

import com.hjq.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Each request method attaches the backend call func(params) to the request and returns it.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static <R extends BaseRequest<?>> R applyApi(String func, List<?> params, R request) {
        List<String> data = new ArrayList<>();
        for (Object param : params) {
            // Each argument is added as its String.valueOf text, so a null element becomes the
            // text "null"; an empty list gives an empty data list.
            data.add(String.valueOf(param));
        }
        // The api is set on the given request, which is then returned for chaining rather than
        // copied.
        request.api(new LoginApi2().requestWithJzid(func, data));
        return request;
    }

    public static <R extends BaseRequest<?>> R buildRequest(String func, List<?> params, R request) {
        // Forwards unchanged to applyApi, like every other request method below; they differ only
        // in name.
        return applyApi(func, params, request);
    }

    public static <R extends BaseRequest<?>> R createPostRequest(String func, List<?> params, R request) {
        return applyApi(func, params, request);
    }

    public static <R extends BaseRequest<?>> R createRequest(String func, List<?> params, R request) {
        return applyApi(func, params, request);
    }

    public static <R extends BaseRequest<?>> R newPostRequest(String func, List<?> params, R request) {
        return applyApi(func, params, request);
    }

    public static <R extends BaseRequest<?>> R newRequest(String func, List<?> params, R request) {
        return applyApi(func, params, request);
    }

    public static <R extends BaseRequest<?>> R postRequest(String func, List<?> params, R request) {
        return applyApi(func, params, request);
    }

    public static <R extends BaseRequest<?>> R prepareRequest(String func, List<?> params, R request) {
        return applyApi(func, params, request);
    }

    public static <R extends BaseRequest<?>> R withApi(String func, List<?> params, R request) {
        return applyApi(func, params, request);
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }

    public static <T> ArrayList<T> newList() {
        return newArrayList();
    }

    public static StringBuilder newStringBuilder(String text) {
        // A null text is appended by StringBuilder as the four letters "null".
        return new StringBuilder().append(text);
    }
}
