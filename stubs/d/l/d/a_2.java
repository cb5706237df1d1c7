// Stand-in for com.hjq.http.EasyConfig (EasyHttp), written from its callers.
package d.l.d;

import okhttp3.OkHttpClient;

/**
 * Holds the shared OkHttpClient and the host used by apis that name none. f() gives a default
 * setup when the Application has not called with(..).into().
 */
public final class a_2 {

    private static volatile a_2 sConfig;

    private final OkHttpClient mClient;
    private String mServer;

    private a_2(OkHttpClient client) {
        mClient = client;
    }

    public static a_2 with(OkHttpClient client) {
        return new a_2(client);
    }

    public static a_2 f() {
        if (sConfig == null) {
            synchronized (a_2.class) {
                if (sConfig == null) {
                    sConfig = new a_2(new OkHttpClient());
                }
            }
        }
        return sConfig;
    }

    /** Host for apis that do not implement d.l.d.i.i_2. */
    public a_2 setServer(String server) {
        mServer = server;
        return this;
    }

    public void into() {
        sConfig = this;
    }

    public OkHttpClient c() {
        return mClient;
    }

    public String getServer() {
        return mServer;
    }
}
