package app.event;

/**
 * Reports success to the callback; a null callback makes run do nothing.
 */
public final class SuccessRunnable implements Runnable {
    public final BackgroundTask.ResultCallback callback;

    @Override
    public final void run() {
        BackgroundTask.ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onSuccess();
        }
    }

    public SuccessRunnable(BackgroundTask.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }
}
