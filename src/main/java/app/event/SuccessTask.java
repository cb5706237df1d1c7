package app.event;

/**
 * Calls onSuccess, doing nothing when the callback is null.
 */
public final class SuccessTask implements Runnable {
    public final BackgroundTask.ResultCallback callback;

    @Override
    public final void run() {
        BackgroundTask.ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onSuccess();
        }
    }

    public SuccessTask(BackgroundTask.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }
}
