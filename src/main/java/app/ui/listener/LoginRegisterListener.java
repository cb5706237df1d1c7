/*
 * Registration callback for LoginActivity. A finished registration hands the phone and account to
 * onRegisterResult, while a cancel goes to RegisterCancelHelper, whose handler is empty.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.LoginActivity;
import com.edu.xpl.ui.activity.RegisterActivity;

public final class LoginRegisterListener implements RegisterActivity.OnRegisterListener {
    public final LoginActivity activity;

    public LoginRegisterListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override // com.edu.xpl.ui.activity.RegisterActivity.OnRegisterListener
    public void onCancel() {
        RegisterCancelHelper.onCancel(this);
    }

    @Override // com.edu.xpl.ui.activity.RegisterActivity.OnRegisterListener
    public final void onRegistered(String phone, String account) {
        this.activity.onRegisterResult(phone, account);
    }
}
