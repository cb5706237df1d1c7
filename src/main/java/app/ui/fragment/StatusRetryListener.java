/*
 * Connects StatusLayout's retry callback to StatusFragment: on each retry it calls
 * StatusFragment.retry with the outer field of the stored RetryHandler.
 */
package app.ui.fragment;

import com.edu.xpl.ui.fragment.StatusFragment;
import com.edu.xpl.widget.StatusLayout;

public final class StatusRetryListener implements StatusLayout.StatusListener {
    public final StatusFragment.RetryHandler handler;

    public StatusRetryListener(StatusFragment.RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        StatusFragment.retry(handler.outer);
    }
}
