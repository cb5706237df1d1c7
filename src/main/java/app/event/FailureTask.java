package app.event;

public final class FailureTask implements Runnable {
    public final OssUploader.ResultCallback callback;
    public final Exception error;

    @Override
    public final void run() {
        OssUploader.ResultCallback resultCallback = this.callback;
        Exception exception = this.error;
        if (resultCallback != null) {
            resultCallback.onFailure(exception);
        }
    }

    public FailureTask(OssUploader.ResultCallback resultCallback, Exception exception) {
        this.callback = resultCallback;
        this.error = exception;
    }
}
