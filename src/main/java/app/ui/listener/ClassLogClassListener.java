package app.ui.listener;

import com.edu.xpl.ui.activity.ClassLogActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

/**
 * Handles the class menu of ClassLogActivity; the status and campus menus use separate listeners
 * with the same shape.
 */
public final class ClassLogClassListener implements MenuDialog.OnListener {
    public final ClassLogActivity activity;

    public ClassLogClassListener(ClassLogActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog eventPicker, int position, Object logEntity) {
        this.activity.onClassSelected(eventPicker, position, logEntity);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog eventPicker) {
        MenuDialogDefaults.onBind(this, eventPicker);
    }
}
