package app.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * Listener of the verify dialog (two entered values, e.g. old and new phone).
 */
public final class VerifyDialog {

    private VerifyDialog() {
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog, String first, String second);

        default void onBind(BaseDialog dialog) {
            VerifyDialogDefaults.onBind(this, dialog);
        }
    }
}
