// Stand-in for com.hjq.http.request.DownloadRequest (EasyHttp), written from its callers.
package d.l.d.n;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import d.l.d.a_2;
import d.l.d.l.c_2;
import d.l.d.m.h_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a url into a file in the background; the listener hears on the main thread. Like the
 * other requests it follows the "server" property and is dropped with its LifecycleOwner.
 */
public final class DownloadRequest {

    private final LifecycleOwner mOwner;
    private h_2 mMethod = h_2.GET;
    private File mFile;
    private String mUrl;
    private c_2 mListener;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    /** Method. */
    public DownloadRequest H(h_2 method) {
        mMethod = method;
        return this;
    }

    /** Target file. */
    public DownloadRequest B(File file) {
        mFile = file;
        return this;
    }

    /** Url. */
    public DownloadRequest K(String url) {
        mUrl = url;
        return this;
    }

    /** Listener. */
    public DownloadRequest F(c_2 listener) {
        mListener = listener;
        return this;
    }

    /** Starts the download. */
    public void I() {
        final File file = mFile;
        final c_2 listener = mListener;
        final Call call;
        try {
            Request request = new Request.Builder().url(BaseRequest.redirect(HttpUrl.get(mUrl)))
                    .method(mMethod.name(), null).build();
            call = a_2.f().c().newCall(request);
        } catch (RuntimeException e) {
            BaseRequest.post(() -> {
                listener.f(file);
                listener.d(file, e);
                listener.e(file);
            });
            return;
        }
        final BaseRequest.Tie tie = new BaseRequest.Tie(mOwner, call::cancel);
        tie.post(() -> listener.f(file));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call c, @NonNull IOException e) {
                end(tie, listener, file, e);
            }

            @Override
            public void onResponse(@NonNull Call c, @NonNull Response response) {
                IOException error = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    final long total = body.contentLength();
                    long done = 0;
                    int shown = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != shown) {
                                shown = progress;
                                final long now = done;
                                tie.post(() -> listener.c(file, now, total));
                            }
                        }
                    }
                } catch (IOException e) {
                    file.delete();
                    error = e;
                }
                end(tie, listener, file, error);
            }
        });
    }

    private static void end(BaseRequest.Tie tie, c_2 listener, File file, Exception error) {
        tie.post(() -> {
            if (error == null) {
                listener.a(file);
            } else {
                listener.d(file, error);
            }
            listener.e(file);
        });
        tie.finish();
    }
}
