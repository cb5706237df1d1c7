/*
 * Defers a success report: running it calls onSuccess on the stored callback, or does nothing when
 * that callback is null.
 */
package app.event;

public final class SuccessNotifier implements Runnable {

    public final OssUploader.ResultCallback listener;

    public SuccessNotifier(OssUploader.ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
