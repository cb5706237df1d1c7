/*
 * Verification dialog listener tied to one SettingActivity. onConfirm starts the next screen and
 * leaves the dialog argument untouched, and binding goes to VerifyDialogDefaults with this
 * listener passed in.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.PasswordResetActivity;
import com.edu.xpl.ui.activity.SettingActivity;

import app.ui.dialog.VerifyDialog;
import app.ui.dialog.VerifyDialogDefaults;
import com.hjq.base.BaseDialog;

/**
 * Both the phone and the code are passed to PasswordResetActivity.start, using the held
 * activity's context.
 */
public final class SettingPasswordResetListener implements VerifyDialog.OnListener {
    public final SettingActivity activity;

    public SettingPasswordResetListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.VerifyDialog.OnListener
    public final void onConfirm(BaseDialog dialog, String phone, String code) {
        PasswordResetActivity.start(this.activity.getContext(), phone, code);
    }

    @Override // app.ui.dialog.VerifyDialog.OnListener
    public void onBind(BaseDialog dialog) {
        VerifyDialogDefaults.onBind(this, dialog);
    }
}
