// Stand-in for com.hjq.http.request.GetRequest (EasyHttp), written from its callers.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** GET: the api's fields go into the query string. */
public final class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    Request createRequest(HttpUrl url, Map<String, Object> fields) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (!(field.getValue() instanceof File)) {
                builder.addQueryParameter(field.getKey(), text(field.getValue()));
            }
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
