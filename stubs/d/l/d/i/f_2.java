// Stand-in for com.hjq.http.config.IRequestType (EasyHttp), written from its callers.
package d.l.d.i;

import d.l.d.m.a_2;

public interface f_2 {

    /** Body type of the api. */
    a_2 d();
}
