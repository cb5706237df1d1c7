// Stand-in for the companion of com.hjq.http.listener.OnDownloadListener (EasyHttp $-CC), written from its callers.
package d.l.d.l;

import java.io.File;

public final class b_2 {

    private b_2() {
    }

    /** Default body of c_2.c: the percentage of the total, 0 while the total is unknown. */
    public static void a(c_2 self, File file, long downloadedByteNum, long totalByteNum) {
        int progress = totalByteNum > 0 ? (int) (downloadedByteNum * 100 / totalByteNum) : 0;
        self.b(file, progress);
    }
}
