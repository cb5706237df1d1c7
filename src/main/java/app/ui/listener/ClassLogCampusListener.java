package app.ui.listener;

import com.edu.xpl.ui.activity.ClassLogActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

/**
 * Handles the campus menu of ClassLogActivity by forwarding the position and the raw item to
 * onCampusSelected.
 */
public final class ClassLogCampusListener implements MenuDialog.OnListener {
    public final ClassLogActivity activity;

    public ClassLogCampusListener(ClassLogActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog dialog, int position, Object item) {
        this.activity.onCampusSelected(dialog, position, item);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog dialog) {
        MenuDialogDefaults.onBind(this, dialog);
    }
}
