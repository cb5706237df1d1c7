/*
 * Resets the password for a phone whose code has already been verified. start packs the phone and
 * code into the intent, and the commit button checks the two typed passwords before posting them
 * with PasswordApi. The request goes out only after both local checks pass. The screen closes only
 * when the server reports success; a server refusal shows its message and keeps the form.
 */
package com.edu.xpl.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.edu.xpl.R;
import com.edu.xpl.http.api.PasswordApi;
import com.edu.xpl.http.model.HttpData;

import app.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 重置密码（template screen）: the two values confirmed in SettingActivity's verify dialog, the
 * phone and its code, come with the intent; PasswordApi sets the new password.
 */
public final class PasswordResetActivity extends BaseActivity {

    /**
     * These keys are shared by start and the getString lookups in onClick, so renaming one side
     * alone would stop onClick from finding the value start stored.
     */
    private static final String INTENT_KEY_PHONE = "phone";
    private static final String INTENT_KEY_CODE = "code";

    public static void start(Context context, String phone, String code) {
        Intent intent = new Intent(context, PasswordResetActivity.class);
        intent.putExtra(INTENT_KEY_PHONE, phone);
        intent.putExtra(INTENT_KEY_CODE, code);
        // startActivity from a Context that is not an Activity, such as an application context,
        // needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private EditText passwordView;
    private EditText password2View;

    @Override
    public int getLayoutId() {
        return R.layout.password_reset_activity;
    }

    @Override
    public void initView() {
        passwordView = findViewById(R.id.et_password);
        password2View = findViewById(R.id.et_password2);
        setOnClickListener(R.id.bt_commit);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.bt_commit) {
            return;
        }
        // The password is not trimmed, so leading or trailing spaces are part of it and must match
        // in the second field too.
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(password)) {
            toast("请输入新密码");
            return;
        }
        if (!password.equals(password2View.getText().toString())) {
            toast("两次输入的密码不一致");
            return;
        }
        EasyHttp.post(this)
                .api(new PasswordApi().setPhone(getString(INTENT_KEY_PHONE)).setCode(getString(INTENT_KEY_CODE)).setPassword(password))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        // A completed request can still carry a server refusal; its message is
                        // shown and the screen stays open for another try.
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        toast("密码修改成功");
                        finish();
                    }
                });
    }
}
