package app.ui.listener;

import com.edu.xpl.ui.activity.PhoneResetActivity;
import com.edu.xpl.ui.activity.SettingActivity;

import app.ui.dialog.VerifyDialog;
import app.ui.dialog.VerifyDialogDefaults;
import com.hjq.base.BaseDialog;

/**
 * Only newPhone reaches PhoneResetActivity.start; oldPhone is received but not used. The context
 * comes from the held SettingActivity.
 */
public final class SettingPhoneResetListener implements VerifyDialog.OnListener {
    public final SettingActivity activity;

    public SettingPhoneResetListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.VerifyDialog.OnListener
    public final void onConfirm(BaseDialog eventPicker, String oldPhone, String newPhone) {
        PhoneResetActivity.start(this.activity.getContext(), newPhone);
    }

    @Override // app.ui.dialog.VerifyDialog.OnListener
    public void onBind(BaseDialog eventPicker) {
        VerifyDialogDefaults.onBind(this, eventPicker);
    }
}
