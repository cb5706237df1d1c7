/*
 * Holds a callback and an exception so that running it later delivers the exception to onFailure.
 */
package app.event;

public final class ExceptionNotifier implements Runnable {

    public final OssUploader.ResultCallback listener;
    public final Exception exception;

    public ExceptionNotifier(OssUploader.ResultCallback listener, Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // With a null listener nothing happens.
        if (listener != null) {
            listener.onFailure(exception);
        }
    }
}
