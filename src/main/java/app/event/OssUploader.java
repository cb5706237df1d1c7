/*
 * Sends files to, and deletes them from, a remote media store through one backend upload endpoint,
 * in one of three catalogs. The public upload methods each pick a catalog and go through put,
 * which builds a multipart body; delete builds a form body. Both requests go to send, which posts
 * with the shared EasyHttp OkHttp client. Every outcome, including a missing local file, reaches
 * the callback through a handler on the main looper, never on the network thread.
 */
package app.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.edu.xpl.http.model.HttpData;
import com.google.gson.Gson;

import com.hjq.http.EasyConfig;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Media storage: puts a file under a folder (catalog) by the name given, and deletes it by name,
 * through the backend's upload address. The stored file is then served from
 * https://media.example/<catalog>/<name>. Results are handed over on the main thread.
 */
public final class OssUploader {

    private static final String UPLOAD_URL = "http://upload.example/UpLoadFile.ashx";

    /** Check-in images and videos. */
    private static final String CATALOG_TASK = "coursetask";
    /** Course diary recordings. */
    private static final String CATALOG_COURSE_LOG = "courselog";
    /** Answers recorded in after-class tests. */
    private static final String CATALOG_TEST = "coursetest";

    /**
     * Shared by all instances, so results from any request arrive on the UI thread in the order
     * they were posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ResultCallback {
        void onSuccess();

        void onFailure(Exception e);
    }

    public interface UploadCallback extends ResultCallback {
    }

    public interface DeleteCallback {
        void onSuccess();

        void onFailure(com.alibaba.sdk.android.oss.ClientException error);
    }

    public OssUploader(Context context) {
    }

    public void upload(String filePath, String objectName, UploadCallback callback) {
        put(CATALOG_TASK, filePath, objectName, callback);
    }

    public void uploadCourseLog(String localPath, String remoteName, UploadCallback callback) {
        put(CATALOG_COURSE_LOG, localPath, remoteName, callback);
    }

    public void uploadOtherItem(String path, String fileName, UploadCallback callback) {
        put(CATALOG_TEST, path, fileName, callback);
    }

    public void delete(String name, DeleteCallback callback) {
        RequestBody body = new FormBody.Builder()
                .add("ossCatalog", CATALOG_TASK)
                .add("ossName", name)
                .add("delete", "1")
                .build();
        // Delete always targets the task catalog, and the extra delete=1 field is what separates
        // it from an upload. Any failure, whether network, HTTP or backend, is rewrapped as the
        // delete callback's exception type with only the original message kept.
        send(body, new ResultCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new com.alibaba.sdk.android.oss.ClientException(e.getMessage()));
            }
        });
    }

    private void put(String catalog, String path, String name, ResultCallback callback) {
        File file = new File(path);
        // A missing path or a directory fails at once, without a request. The failure is still
        // posted rather than called directly, so callers always get the result later on the main
        // thread.
        if (!file.isFile()) {
            MAIN.post(new ExceptionNotifier(callback, new IOException("文件不存在: " + path)));
            return;
        }
        // The stored name is used twice: as the ossName field and as the filename of the files
        // part. The content is sent as raw octet-stream whatever the file type.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ossCatalog", catalog)
                .addFormDataPart("ossName", name)
                .addFormDataPart("files", name,
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        send(body, callback);
    }

    /** Posts to the upload address (or to the "server" property's address when it is set). */
    private void send(RequestBody body, ResultCallback callback) {
        // The "server" system property only swaps the scheme, host and port. The upload path stays
        // the same, so one property redirects every request.
        HttpUrl url = HttpUrl.get(UPLOAD_URL);
        String server = System.getProperty("server");
        if (server != null && !server.isEmpty()) {
            HttpUrl to = HttpUrl.get(server);
            url = url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        }
        Request request = new Request.Builder().url(url).post(body).build();
        EasyConfig.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                MAIN.post(new ExceptionNotifier(callback, e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the response body on every path. A parse error or any
                // other exception thrown while reading lands in the catch and is reported as a
                // failure.
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody == null ? "" : responseBody.string();
                    // The JSON is parsed only for 2xx responses. An empty 2xx body makes Gson
                    // return null, so it is reported as "HTTP 200", the same as a non-2xx code.
                    HttpData<?> data = response.isSuccessful() ? new Gson().fromJson(text, HttpData.class) : null;
                    if (data != null && data.isSuccess()) {
                        MAIN.post(new SuccessNotifier(callback));
                    } else {
                        String message = data == null ? "HTTP " + response.code() : data.getMessage();
                        MAIN.post(new ExceptionNotifier(callback, new IOException(message)));
                    }
                } catch (Exception e) {
                    MAIN.post(new ExceptionNotifier(callback, e));
                }
            }
        });
    }
}
