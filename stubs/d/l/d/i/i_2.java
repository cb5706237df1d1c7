// Stand-in for com.hjq.http.config.IRequestHost (EasyHttp), written from its callers.
package d.l.d.i;

public interface i_2 {

    /** Host (scheme, host and port) of the api. */
    String e();
}
