package app.ui.dialog;

import d.l.b.f_2;

/**
 * Default bodies of {@link MessageDialog.OnListener}.
 */
public final class MessageDialogDefaults {

    private MessageDialogDefaults() {
    }

    /** Cancelling does nothing by default. */
    public static void onDismiss(MessageDialog.OnListener self, f_2 dialog) {
    }
}
