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
    public final void onSelected(BaseDialog eventPicker, int position, Object logEntity) {
        this.activity.onStatusSelected(eventPicker, position, logEntity);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog eventPicker) {
        MenuDialogDefaults.onBind(this, eventPicker);
    }
}
