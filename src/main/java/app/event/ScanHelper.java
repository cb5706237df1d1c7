package app.event;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ThreadUtils;

/**
 * Stand-in for the device-id lookup the scan screen sends with a QR login: delivers the device's
 * Android ID on the main thread.
 */
public final class ScanHelper {

    public interface Callback {
        void onSuccess(String data);

        void onError(String msg);
    }

    private ScanHelper() {
    }

    public static void load(Callback callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                return DeviceUtils.getAndroidID();
            }

            @Override
            public void onSuccess(String result) {
                if (result == null || result.isEmpty()) {
                    callback.onError("no device id");
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }
}
