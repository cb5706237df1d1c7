package app.event;

/**
 * Holds a result callback and the exception that ended the work, so run() can pass that exception
 * to onFailure on whichever thread executes it; a null callback is skipped.
 */
public final class FailureRunnable implements Runnable {
    public final OssUploader.ResultCallback callback;
    public final Exception error;

    @Override
    public final void run() {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    public FailureRunnable(OssUploader.ResultCallback resultCallback, Exception exception) {
        this.callback = resultCallback;
        this.error = exception;
    }
}
