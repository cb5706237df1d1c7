package app.event;

/**
 * Wraps a result callback and an exception so a later run(), on any thread, reports the failure
 * through onFailure; nothing happens when the callback is null.
 */
public final class FailureTask implements Runnable {
    public final OssUploader.ResultCallback callback;
    public final Exception error;

    @Override
    public final void run() {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    public FailureTask(OssUploader.ResultCallback resultCallback, Exception exception) {
        this.callback = resultCallback;
        this.error = exception;
    }
}
