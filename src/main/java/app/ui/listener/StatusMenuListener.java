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
    public final void onSelected(f_2 dialog, int position, Object item) {
        this.activity.onMenuItemSelected(dialog, position, item);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(f_2 dialog) {
        MenuDialogDefaults.onBind(this, dialog);
    }
}
