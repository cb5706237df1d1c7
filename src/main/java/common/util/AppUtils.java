package common.util;

import d.c.a.a.a_2;
import d.l.d.n.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers over d.c.a.a.a_2: each request method attaches the backend call func(params) to the
 * request and returns it.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static <R extends BaseRequest<?>> R b(String func, List<?> params, R request) {
        return a_2.b(func, params, request);
    }

    public static <R extends BaseRequest<?>> R applyApi(String func, List<?> params, R request) {
        return b(func, params, request);
    }

    public static <R extends BaseRequest<?>> R buildRequest(String func, List<?> params, R request) {
        return b(func, params, request);
    }

    public static <R extends BaseRequest<?>> R createPostRequest(String func, List<?> params, R request) {
        return b(func, params, request);
    }

    public static <R extends BaseRequest<?>> R createRequest(String func, List<?> params, R request) {
        return b(func, params, request);
    }

    public static <R extends BaseRequest<?>> R newPostRequest(String func, List<?> params, R request) {
        return b(func, params, request);
    }

    public static <R extends BaseRequest<?>> R newRequest(String func, List<?> params, R request) {
        return b(func, params, request);
    }

    public static <R extends BaseRequest<?>> R postRequest(String func, List<?> params, R request) {
        return b(func, params, request);
    }

    public static <R extends BaseRequest<?>> R prepareRequest(String func, List<?> params, R request) {
        return b(func, params, request);
    }

    public static <R extends BaseRequest<?>> R withApi(String func, List<?> params, R request) {
        return b(func, params, request);
    }

    public static <T> ArrayList<T> l() {
        return a_2.l();
    }

    public static <T> ArrayList<T> newArrayList() {
        return l();
    }

    public static <T> ArrayList<T> newList() {
        return l();
    }

    public static StringBuilder g(String text) {
        return a_2.g(text);
    }

    public static StringBuilder newStringBuilder(String text) {
        return g(text);
    }
}
