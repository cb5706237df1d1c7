/*
 * Menu dialog listener for one StatusActivity. Each selection goes with its dialog, position and
 * untyped item to onMenuItemSelected, and binding is handled by MenuDialogDefaults with this
 * listener passed in.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.StatusActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

public final class StatusMenuListener implements MenuDialog.OnListener {
    public final StatusActivity activity;

    public StatusMenuListener(StatusActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog dialog, int position, Object item) {
        this.activity.onMenuItemSelected(dialog, position, item);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog dialog) {
        MenuDialogDefaults.onBind(this, dialog);
    }
}
