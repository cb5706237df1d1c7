/*
 * Message dialog listener bound at construction to one activity and one permission list, neither
 * of which is changed afterwards. The dialog passed to onContinue is not used here.
 */
package app.event;

import android.app.Activity;

import app.ui.dialog.MessageDialog;
import app.ui.dialog.MessageDialogDefaults;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * On continue, hands the held activity and list to XXPermissions.startPermissionActivity; dismiss falls back to
 * MessageDialogDefaults.
 */
public final class PermissionGrantListener implements MessageDialog.OnListener {
    public final Activity activity;
    /**
     * A raw List handed unchanged to XXPermissions, so its element type is not checked at this
     * point.
     */
    public final List items;

    @Override
    public final void onContinue(BaseDialog dialog) {
        XXPermissions.startPermissionActivity(this.activity, this.items);
    }

    public PermissionGrantListener(Activity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override // app.ui.dialog.MessageDialog.OnListener
    public void onDismiss(BaseDialog dialog) {
        // Passes this listener along with the dialog, so the shared default handler can act on
        // behalf of this instance.
        MessageDialogDefaults.onDismiss(this, dialog);
    }
}
