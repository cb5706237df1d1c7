// Stand-in for com.hjq.http.listener.OnDownloadListener (EasyHttp), written from its callers.
package d.l.d.l;

import java.io.File;

/**
 * Download steps, on the main thread: f (start), c/b (bytes, percent), a (complete) or d
 * (error), then e (end).
 */
public interface c_2 {

    /** Bytes so far; the default passes the percentage on to b. */
    default void c(File file, long downloadedByteNum, long totalByteNum) {
        b_2.a(this, file, downloadedByteNum, totalByteNum);
    }

    void b(File file, int progress);

    void a(File file);

    void d(File file, Exception e);

    default void e(File file) {
    }

    default void f(File file) {
    }
}
