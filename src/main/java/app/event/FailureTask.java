package app.event;

public final class FailureTask implements Runnable {
    public final BackgroundTask.ResultCallback callback;
    public final Exception error;

    @Override
    public final void run() {
        BackgroundTask.ResultCallback resultCallback = this.callback;
        Exception exception = this.error;
        if (resultCallback != null) {
            resultCallback.onFailure(exception);
        }
    }

    public FailureTask(BackgroundTask.ResultCallback resultCallback, Exception exception) {
        this.callback = resultCallback;
        this.error = exception;
    }
}
