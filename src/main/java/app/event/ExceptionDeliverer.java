/*
 * Packages an exception and a callback as a Runnable whose run passes the exception to the
 * callback's onFailure.
 */
package app.event;

public final class ExceptionDeliverer implements Runnable {

    public final OssUploader.ResultCallback listener;
    public final Exception exception;

    public ExceptionDeliverer(OssUploader.ResultCallback listener, Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // A null listener makes run do nothing.
        if (listener != null) {
            listener.onFailure(exception);
        }
    }
}
