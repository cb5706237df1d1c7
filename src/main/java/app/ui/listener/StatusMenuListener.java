package app.ui.listener;

import com.edu.xpl.ui.activity.StatusActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

/**
 * Forwards the chosen position and the raw item to StatusActivity.onMenuItemSelected; binding uses
 * MenuDialogDefaults.
 */
public final class StatusMenuListener implements MenuDialog.OnListener {
    public final StatusActivity activity;

    public StatusMenuListener(StatusActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog eventPicker, int position, Object statusEntity) {
        this.activity.onMenuItemSelected(eventPicker, position, statusEntity);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog eventPicker) {
        MenuDialogDefaults.onBind(this, eventPicker);
    }
}
