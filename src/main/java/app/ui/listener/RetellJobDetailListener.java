/*
 * Connects a menu dialog to one activity fixed at construction. The activity, not this class,
 * decides what each position means, so the menu's item order and the activity's handling have to
 * change together.
 */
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
    public final void onSelected(BaseDialog dialog, int position, Object item) {
        this.activity.onVideoSourceSelected(dialog, position, item);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog dialog) {
        MenuDialogDefaults.onBind(this, dialog);
    }
}
