// Stand-in for com.hjq.http.EasyHttp (EasyHttp), written from its callers.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.DownloadRequest;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

public final class EasyHttp {

    private EasyHttp() {
    }

    /** Download request. */
    public static DownloadRequest download(LifecycleOwner owner) {
        return new DownloadRequest(owner);
    }

    /** GET request: the api's fields go into the query string. */
    public static GetRequest get(LifecycleOwner owner) {
        return new GetRequest(owner);
    }

    /** POST request: the api's fields go into a form body, multipart when a field is a File. */
    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }
}
