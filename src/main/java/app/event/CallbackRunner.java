package app.event;

/**
 * Wraps an optional result callback so it can be posted as a Runnable.
 */
public final class CallbackRunner implements Runnable {
    public final OssUploader.ResultCallback callback;

    @Override
    public final void run() {
        OssUploader.ResultCallback resultCallback = this.callback;
        // A null callback is allowed; run() then does nothing.
        if (resultCallback != null) {
            resultCallback.onSuccess();
        }
    }

    public CallbackRunner(OssUploader.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }
}
