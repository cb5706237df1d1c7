// Stand-in for com.hjq.http.request.DownloadRequest (EasyHttp), written from its callers.
package com.hjq.http.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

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
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    /** Target file. */
    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    /** Starts the download. */
    public void start() {
        final File file = mFile;
        final OnDownloadListener listener = mListener;
        final Call call;
        try {
            // The address passes through BaseRequest.redirect, so a set "server" system property
            // reroutes the download; EasyHttp's DownloadRequest has no such step.
            Request request = new Request.Builder().url(BaseRequest.redirect(HttpUrl.get(mUrl)))
                    .method(mMethod.name(), null).build();
            call = EasyConfig.getInstance().getClient().newCall(request);
        } catch (RuntimeException e) {
            BaseRequest.post(() -> {
                listener.onStart(file);
                listener.onError(file, e);
                listener.onEnd(file);
            });
            return;
        }
        final BaseRequest.Tie tie = new BaseRequest.Tie(mOwner, call::cancel);
        tie.post(() -> listener.onStart(file));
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
                                tie.post(() -> listener.onByte(file, now, total));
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

    private static void end(BaseRequest.Tie tie, OnDownloadListener listener, File file, Exception error) {
        tie.post(() -> {
            if (error == null) {
                listener.onComplete(file);
            } else {
                listener.onError(file, error);
            }
            listener.onEnd(file);
        });
        tie.finish();
    }
}
