/*
 * Menu dialog listener for the teacher menu of one OnlineTuitionActivity. Each selection goes with
 * its dialog, position and untyped item to onTeacherSelected, and binding is handled by
 * MenuDialogDefaults with this listener passed in.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.OnlineTuitionActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

public final class OnlineTuitionTeacherListener implements MenuDialog.OnListener {
    public final OnlineTuitionActivity activity;

    public OnlineTuitionTeacherListener(OnlineTuitionActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog dialog, int position, Object item) {
        this.activity.onTeacherSelected(dialog, position, item);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog dialog) {
        MenuDialogDefaults.onBind(this, dialog);
    }
}
