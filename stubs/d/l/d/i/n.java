// Stand-in for com.hjq.http.config.IRequestClient (EasyHttp), written from its callers.
package d.l.d.i;

import okhttp3.OkHttpClient;

public interface n {

    /** Client that sends this api's requests. */
    OkHttpClient c();
}
