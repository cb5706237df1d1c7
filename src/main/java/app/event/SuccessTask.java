package app.event;

/**
 * Wraps a result callback for deferred execution: run() calls onSuccess once per run, or does
 * nothing if the callback is null.
 */
public final class SuccessTask implements Runnable {
    public final OssUploader.ResultCallback callback;

    @Override
    public final void run() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public SuccessTask(OssUploader.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }
}
