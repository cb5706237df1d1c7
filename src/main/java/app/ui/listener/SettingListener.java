/*
 * Menu dialog listener for SettingActivity that casts each selected item to String before calling
 * onMenuItemSelected. Binding goes to MenuDialogDefaults.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.SettingActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

public final class SettingListener implements MenuDialog.OnListener {
    public final SettingActivity activity;

    public SettingListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog dialog, int position, Object item) {
        // The cast throws ClassCastException if the menu holds anything other than Strings.
        this.activity.onMenuItemSelected(dialog, position, (String) item);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog dialog) {
        MenuDialogDefaults.onBind(this, dialog);
    }
}
