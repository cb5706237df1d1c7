// Stand-in for com.hjq.http.request.PostRequest (EasyHttp), written from its callers.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.FileContentResolver;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** POST: the api's fields as a form body, multipart when one of them is a File. */
public final class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    Request createRequest(HttpUrl url, Map<String, Object> fields) {
        boolean multipart = false;
        for (Object value : fields.values()) {
            // In this stub only a field whose value is itself a File makes the body multipart and
            // becomes a file part, so a List of Files goes out as JSON text through text();
            // EasyHttp also uploads each File of such a list as its own part.
            multipart |= value instanceof File;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                if (field.getValue() instanceof File) {
                    File file = (File) field.getValue();
                    builder.addFormDataPart(field.getKey(), file.getName(), fileBody(file));
                } else {
                    builder.addFormDataPart(field.getKey(), text(field.getValue()));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                builder.add(field.getKey(), text(field.getValue()));
            }
            body = builder.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }

    private static RequestBody fileBody(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        if (!(file instanceof FileContentResolver)) {
            return RequestBody.create(mediaType, file);
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(((FileContentResolver) file).openInputStream())) {
                    sink.writeAll(source);
                }
            }
        };
    }
}
