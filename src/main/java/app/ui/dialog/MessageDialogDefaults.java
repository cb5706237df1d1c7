package app.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * Default bodies of {@link MessageDialog.OnListener}.
 */
public final class MessageDialogDefaults {

    private MessageDialogDefaults() {
    }

    /** Cancelling does nothing by default. */
    public static void onDismiss(MessageDialog.OnListener self, BaseDialog dialog) {
    }
}
