/*
 * Menu dialog listener tied to one AddJobActivity. Each selection goes with its dialog, position
 * and untyped item to onJobTypePicked, and binding is left to MenuDialogDefaults, which receives
 * this listener.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.AddJobActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

public final class AddJobResultListener implements MenuDialog.OnListener {
    public final AddJobActivity activity;

    public AddJobResultListener(AddJobActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog dialog, int position, Object item) {
        this.activity.onJobTypePicked(dialog, position, item);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog dialog) {
        MenuDialogDefaults.onBind(this, dialog);
    }
}
