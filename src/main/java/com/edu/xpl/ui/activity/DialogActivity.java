/*
 * Demo screen with two buttons: one opens the login sheet with a DialogKeyListener built on this
 * activity, the other opens a payment-password dialog whose callback shows the typed password or a
 * cancel notice as a toast.
 */
package com.edu.xpl.ui.activity;

import android.view.KeyEvent;
import android.view.View;

import com.edu.xpl.R;

import app.base.BaseActivity;
import app.ui.dialog.LoginDialogs;
import app.ui.dialog.PayPasswords;
import app.ui.listener.DialogKeyListener;
import com.hjq.base.BaseDialog;

/**
 * 对话框演示（template screen）: opens the login sheet and the payment-password dialog; keys
 * pressed in the login sheet are reported by onDialogKey.
 */
public final class DialogActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_activity;
    }

    @Override
    public void initView() {
        // Both buttons share the onClick below, which branches on the view id.
        setOnClickListener(R.id.bt_dialog_login, R.id.bt_dialog_pay);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_dialog_login) {
            // The key listener is constructed with this activity so that it can call back into
            // onDialogKey.
            new LoginDialogs.LoginDialogBuilder(this)
                    .setOnKeyListener(new DialogKeyListener(this))
                    .show();
        } else if (id == R.id.bt_dialog_pay) {
            new PayPasswords.Builder(this)
                    .setTitle("请输入支付密码")
                    .setListener(new PayPasswords.Callback() {
                        @Override
                        public void onComplete(BaseDialog dialog, String password) {
                            toast(password);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            toast("取消了");
                        }
                    })
                    .show();
        }
    }

    /**
     * Public so the listener created in onClick can reach it; each event it receives is shown as
     * its numeric key code.
     */
    public void onDialogKey(BaseDialog dialog, KeyEvent event) {
        toast("按键代码：" + event.getKeyCode());
    }
}
