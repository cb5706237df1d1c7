/*
 * Runnable that, when run, calls onSuccess on the OssUploader.ResultCallback given at construction
 * and does nothing when that callback is null.
 */
package app.event;

public final class CallbackRunner implements Runnable {
    public final OssUploader.ResultCallback callback;

    @Override
    public final void run() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public CallbackRunner(OssUploader.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }
}
