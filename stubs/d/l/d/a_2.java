// Stand-in for com.hjq.http.EasyConfig (EasyHttp), written from its callers.
package d.l.d;

import okhttp3.OkHttpClient;

/** Holds the shared OkHttpClient; f() gives the one setup. */
public final class a_2 {

    private static final a_2 CONFIG = new a_2(new OkHttpClient());

    private final OkHttpClient mClient;

    private a_2(OkHttpClient client) {
        mClient = client;
    }

    public static a_2 f() {
        return CONFIG;
    }

    public OkHttpClient c() {
        return mClient;
    }
}
