// Stand-in for com.hjq.http.model.HttpMethod (EasyHttp), written from its callers.
package d.l.d.m;

public enum h_2 {
    GET
}
