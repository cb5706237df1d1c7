package app.event;

/**
 * Calls onSuccess, doing nothing when the callback is null.
 */
public final class SuccessTask implements Runnable {
    public final OssUploader.ResultCallback callback;

    @Override
    public final void run() {
        OssUploader.ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onSuccess();
        }
    }

    public SuccessTask(OssUploader.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }
}
