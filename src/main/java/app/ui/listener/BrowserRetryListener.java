package app.ui.listener;

import com.edu.xpl.ui.activity.BrowserActivity;
import com.edu.xpl.widget.StatusLayout;

public final class BrowserRetryListener implements StatusLayout.StatusListener {
    /**
     * This field holds the BrowserViewClient, not an activity; the activity is reached through its
     * this$0.
     */
    public final BrowserActivity.BrowserViewClient activity;

    public BrowserRetryListener(BrowserActivity.BrowserViewClient browserActivity) {
        this.activity = browserActivity;
    }

    @Override // com.edu.xpl.widget.StatusLayout.StatusListener
    public final void onRetry(StatusLayout statusLayout) {
        // reloads the outer activity of the client
        BrowserActivity.reload(this.activity.this$0);
    }
}
