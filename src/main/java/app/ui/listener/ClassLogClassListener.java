/*
 * Menu dialog listener for the class menu of one ClassLogActivity. Each selection goes with its
 * dialog, position and untyped item to onClassSelected, and binding is handled by
 * MenuDialogDefaults with this listener passed in.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.ClassLogActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

public final class ClassLogClassListener implements MenuDialog.OnListener {
    public final ClassLogActivity activity;

    public ClassLogClassListener(ClassLogActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog dialog, int position, Object item) {
        this.activity.onClassSelected(dialog, position, item);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog dialog) {
        MenuDialogDefaults.onBind(this, dialog);
    }
}
