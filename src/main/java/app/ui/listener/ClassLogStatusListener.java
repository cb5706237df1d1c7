package app.ui.listener;

import com.edu.xpl.ui.activity.ClassLogActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

/**
 * Handles the status menu of ClassLogActivity by forwarding the position and the raw item to
 * onStatusSelected.
 */
public final class ClassLogStatusListener implements MenuDialog.OnListener {
    public final ClassLogActivity activity;

    public ClassLogStatusListener(ClassLogActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog dialog, int position, Object item) {
        this.activity.onStatusSelected(dialog, position, item);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog dialog) {
        MenuDialogDefaults.onBind(this, dialog);
    }
}
