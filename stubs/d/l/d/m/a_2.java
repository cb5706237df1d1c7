// Stand-in for com.hjq.http.model.BodyType (EasyHttp), written from its callers.
package d.l.d.m;

public enum a_2 {
    /** Form body (multipart when a field is a File). */
    FORM
}
