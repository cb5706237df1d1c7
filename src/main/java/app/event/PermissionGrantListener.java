package app.event;

import android.app.Activity;

import app.ui.dialog.MessageDialog;
import app.ui.dialog.MessageDialogDefaults;
import d.l.b.f_2;
import d.l.e.l_2;

import java.util.List;

/**
 * On continue, hands the held activity and list to l_2.u; dismiss falls back to
 * MessageDialogDefaults.
 */
public final class PermissionGrantListener implements MessageDialog.OnListener {
    public final Activity activity;
    public final List items;

    @Override
    public final void onContinue(f_2 dialog) {
        l_2.u(this.activity, this.items);
    }

    public PermissionGrantListener(Activity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override // app.ui.dialog.MessageDialog.OnListener
    public void onDismiss(f_2 dialog) {
        MessageDialogDefaults.onDismiss(this, dialog);
    }
}
