package app.ui.listener;

import com.edu.xpl.ui.activity.BrowserActivity;
import com.edu.xpl.widget.StatusLayout;

public final class BrowserRetryListener implements StatusLayout.StatusListener {
    /**
     * The activity is reached through the client's this$0.
     */
    public final BrowserActivity.BrowserViewClient client;

    public BrowserRetryListener(BrowserActivity.BrowserViewClient client) {
        this.client = client;
    }

    @Override // com.edu.xpl.widget.StatusLayout.StatusListener
    public final void onRetry(StatusLayout statusLayout) {
        // reloads the outer activity of the client
        BrowserActivity.reload(this.client.this$0);
    }
}
