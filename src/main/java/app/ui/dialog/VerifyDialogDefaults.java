package app.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * Default bodies of {@link VerifyDialog.OnListener}.
 */
public final class VerifyDialogDefaults {

    private VerifyDialogDefaults() {
    }

    /** Cancelling does nothing by default. */
    public static void onBind(VerifyDialog.OnListener self, BaseDialog dialog) {
    }
}
