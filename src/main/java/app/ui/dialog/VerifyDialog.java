package app.ui.dialog;

import d.l.b.f_2;

/**
 * Listener of the verify dialog (two entered values, e.g. old and new phone).
 */
public final class VerifyDialog {

    private VerifyDialog() {
    }

    public interface OnListener {

        void onConfirm(f_2 dialog, String first, String second);

        default void onBind(f_2 dialog) {
            VerifyDialogDefaults.onBind(this, dialog);
        }
    }
}
