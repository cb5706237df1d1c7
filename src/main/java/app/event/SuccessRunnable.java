package app.event;

/**
 * Keeps a result callback so that run(), on any thread, calls its onSuccess; a null callback makes
 * run do nothing.
 */
public final class SuccessRunnable implements Runnable {
    public final OssUploader.ResultCallback callback;

    @Override
    public final void run() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public SuccessRunnable(OssUploader.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }
}
