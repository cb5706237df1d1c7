/*
 * Defers a failure report: run hands the stored exception to the stored callback's onFailure.
 */
package app.event;

public final class ExceptionPoster implements Runnable {

    public final OssUploader.ResultCallback listener;
    public final Exception exception;

    public ExceptionPoster(OssUploader.ResultCallback listener, Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // Skipped entirely when listener is null.
        if (listener != null) {
            listener.onFailure(exception);
        }
    }
}
