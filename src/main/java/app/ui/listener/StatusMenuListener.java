package app.ui.listener;

import com.edu.xpl.ui.activity.StatusActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import d.l.b.f_2;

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
    public final void onSelected(f_2 eventPicker, int position, Object statusEntity) {
        this.activity.onMenuItemSelected(eventPicker, position, statusEntity);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(f_2 eventPicker) {
        MenuDialogDefaults.onBind(this, eventPicker);
    }
}
