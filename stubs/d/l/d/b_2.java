// Stand-in for com.hjq.http.EasyHttp (EasyHttp), written from its callers.
package d.l.d;

import androidx.lifecycle.LifecycleOwner;

import d.l.d.n.DownloadRequest;
import d.l.d.n.g_2;
import d.l.d.n.k_2;

public final class b_2 {

    private b_2() {
    }

    /** Download request. */
    public static DownloadRequest e(LifecycleOwner owner) {
        return new DownloadRequest(owner);
    }

    /** GET request: the api's fields go into the query string. */
    public static g_2 f(LifecycleOwner owner) {
        return new g_2(owner);
    }

    /** POST request: the api's fields go into a form body, multipart when a field is a File. */
    public static k_2 j(LifecycleOwner owner) {
        return new k_2(owner);
    }
}
