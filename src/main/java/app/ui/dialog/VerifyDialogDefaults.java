package app.ui.dialog;

import d.l.b.f_2;

/**
 * Default bodies of {@link VerifyDialog.OnListener}.
 */
public final class VerifyDialogDefaults {

    private VerifyDialogDefaults() {
    }

    /** Cancelling does nothing by default. */
    public static void onBind(VerifyDialog.OnListener self, f_2 dialog) {
    }
}
