/*
 * Retry handler that puts the held StatusActivity into its loading state and then, 2500 ms later
 * through postDelayed, switches it to complete. Nothing is reloaded in between.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.StatusActivity;
import com.edu.xpl.widget.StatusLayout;

public final class StatusRetryListener implements StatusLayout.StatusListener {
    public final StatusActivity activity;

    public StatusRetryListener(StatusActivity activity) {
        this.activity = activity;
    }

    @Override // com.edu.xpl.widget.StatusLayout.StatusListener
    public final void onRetry(StatusLayout statusLayout) {
        this.activity.showLoading();
        this.activity.postDelayed(() -> this.activity.showComplete(), 2500L);
    }
}
