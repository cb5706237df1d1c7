package app.ui.listener;

import com.edu.xpl.ui.activity.finshRetellJobDetailActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

/**
 * Forwards the chosen menu position and the raw item to
 * finshRetellJobDetailActivity.onVideoSourceSelected; binding uses MenuDialogDefaults.
 */
public final class RetellJobDetailListener implements MenuDialog.OnListener {
    public final finshRetellJobDetailActivity activity;

    public RetellJobDetailListener(finshRetellJobDetailActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog eventPicker, int position, Object detailEntity) {
        this.activity.onVideoSourceSelected(eventPicker, position, detailEntity);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog eventPicker) {
        MenuDialogDefaults.onBind(this, eventPicker);
    }
}
