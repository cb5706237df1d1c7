package app.ui.listener;

import com.edu.xpl.ui.activity.PhoneResetActivity;
import com.edu.xpl.ui.activity.SettingActivity;

import app.ui.dialog.VerifyDialog;
import app.ui.dialog.VerifyDialogDefaults;
import com.hjq.base.BaseDialog;

/**
 * Only the code reaches PhoneResetActivity.start; the phone is received but not used. The context
 * comes from the held SettingActivity.
 */
public final class SettingPhoneResetListener implements VerifyDialog.OnListener {
    public final SettingActivity activity;

    public SettingPhoneResetListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.VerifyDialog.OnListener
    public final void onConfirm(BaseDialog dialog, String phone, String code) {
        PhoneResetActivity.start(this.activity.getContext(), code);
    }

    @Override // app.ui.dialog.VerifyDialog.OnListener
    public void onBind(BaseDialog dialog) {
        VerifyDialogDefaults.onBind(this, dialog);
    }
}
