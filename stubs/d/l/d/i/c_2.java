// Stand-in for com.hjq.http.config.IRequestApi (EasyHttp), written from its callers.
package d.l.d.i;

public interface c_2 {

    /** Path of the api, put after the host. */
    String f();
}
