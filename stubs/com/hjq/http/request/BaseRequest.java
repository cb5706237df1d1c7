// Stand-in for com.hjq.http.request.BaseRequest (EasyHttp), written from its callers.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.HttpCallback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the api object as a request: its host (IRequestHost; an api without one gives a full
 * address as its path) plus its path, its non-null fields as parameters. The answer is parsed
 * with Gson into the type argument of the callback (the T of an anonymous HttpCallback subclass)
 * and handed over on the main thread. A request tied to a LifecycleOwner is cancelled and dropped
 * when the owner is destroyed. When the system property "server" is set, every request goes to
 * that scheme, host and port, keeping its path and query.
 */
public abstract class BaseRequest<R extends BaseRequest<?>> {

    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(String.class, new TextAdapter())
            .registerTypeAdapter(Void.class, new VoidAdapter())
            .create();

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;

    BaseRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    /** Sets the api to send. */
    @SuppressWarnings("unchecked")
    public R api(IRequestApi api) {
        mApi = api;
        return (R) this;
    }

    /** Sends the request in the background; the listener hears on the main thread. */
    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        final OnHttpListener<Object> target = (OnHttpListener<Object>) listener;
        final Type type = resultType(listener);
        final Call call;
        try {
            String host = mApi instanceof IRequestHost ? ((IRequestHost) mApi).getHost() : null;
            OkHttpClient client = mApi instanceof IRequestClient ? ((IRequestClient) mApi).getOkHttpClient() : EasyConfig.getInstance().getClient();
            call = client.newCall(createRequest(url(host, mApi.getApi()), fields(mApi)));
        } catch (RuntimeException e) {
            post(() -> {
                target.onFail(e);
                target.onEnd(null);
            });
            return;
        }
        final Tie tie = new Tie(mOwner, call::cancel);
        tie.post(() -> target.onStart(call));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call c, @NonNull IOException e) {
                deliver(tie, target, call, null, e);
            }

            @Override
            public void onResponse(@NonNull Call c, @NonNull Response response) {
                Object result = null;
                Exception error = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    String text = body == null ? "" : body.string();
                    result = GSON.fromJson(text, type);
                    if (result == null) {
                        throw new IOException("empty answer from " + call.request().url());
                    }
                } catch (Exception e) {
                    error = e;
                }
                deliver(tie, target, call, result, error);
            }
        });
    }

    abstract Request createRequest(HttpUrl url, Map<String, Object> fields);

    /** Runs on the main thread. */
    static void post(Runnable runnable) {
        Main.HANDLER.post(runnable);
    }

    private static void deliver(Tie tie, OnHttpListener<Object> target, Call call,
                                Object result, Exception error) {
        tie.post(() -> {
            if (error == null) {
                target.onSucceed(result);
            } else {
                target.onFail(error);
            }
            target.onEnd(call);
        });
        tie.finish();
    }

    /** Host and path joined, then sent to the "server" property's address when it is set. */
    static HttpUrl url(String host, String path) {
        String url = path;
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            String base = host == null ? "" : host;
            if (base.endsWith("/") && path.startsWith("/")) {
                url = base + path.substring(1);
            } else if (base.endsWith("/") || path.startsWith("/") || path.isEmpty()) {
                url = base + path;
            } else {
                url = base + "/" + path;
            }
        }
        return redirect(HttpUrl.get(url));
    }

    static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty("server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl to = HttpUrl.get(server);
        return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    /** The api's instance fields that hold a value, by field name. */
    static Map<String, Object> fields(Object api) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(api);
                    if (value != null && !fields.containsKey(field.getName())) {
                        fields.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields;
    }

    /** A field's value as a parameter: plain values as text, anything else as JSON. */
    static String text(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }

    /** The T of the callback: EasyConfig<T> for its subclasses, else OnHttpListener<T>. */
    static Type resultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = argument(c.getGenericSuperclass(), HttpCallback.class);
            for (Type itf : c.getGenericInterfaces()) {
                if (type == null) {
                    type = argument(itf, OnHttpListener.class);
                }
            }
            if (type != null) {
                return type;
            }
        }
        return Object.class;
    }

    private static Type argument(Type type, Class<?> raw) {
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == raw) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (!(argument instanceof TypeVariable)) {
                return argument;
            }
        }
        return null;
    }

    /**
     * Ties a call to a LifecycleOwner: on its destruction the call is cancelled and nothing more
     * is handed over.
     */
    static final class Tie implements LifecycleEventObserver {

        private final LifecycleOwner mOwner;
        private final Runnable mCancel;
        private volatile boolean mDropped;

        Tie(LifecycleOwner owner, Runnable cancel) {
            mOwner = owner;
            mCancel = cancel;
            if (owner != null) {
                onMain(() -> {
                    if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        drop();
                    } else {
                        owner.getLifecycle().addObserver(this);
                    }
                });
            }
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.getLifecycle().removeObserver(this);
                drop();
            }
        }

        private void drop() {
            mDropped = true;
            mCancel.run();
        }

        void post(Runnable runnable) {
            BaseRequest.post(() -> {
                if (!mDropped) {
                    runnable.run();
                }
            });
        }

        void finish() {
            if (mOwner != null) {
                BaseRequest.post(() -> mOwner.getLifecycle().removeObserver(this));
            }
        }

        private static void onMain(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                BaseRequest.post(runnable);
            }
        }
    }

    /** The main-thread handler, made on first use. */
    private static final class Main {
        static final Handler HANDLER = new Handler(Looper.getMainLooper());
    }

    /** Reads any JSON value into a String: text as it is, objects and arrays as JSON. */
    private static final class TextAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                JsonElement element = JsonParser.parseReader(in);
                return element.toString();
            }
            return in.nextString();
        }
    }

    /** Skips whatever stands where a Void is expected. */
    private static final class VoidAdapter extends TypeAdapter<Void> {
        @Override
        public void write(JsonWriter out, Void value) throws IOException {
            out.nullValue();
        }

        @Override
        public Void read(JsonReader in) throws IOException {
            in.skipValue();
            return null;
        }
    }
}
