/*
 * Registers a new account from phone, code and password and hands the outcome back to the caller
 * through a result callback rather than a return value. start opens the screen with a suggested
 * phone, initData copies it into the field, and the commit button validates the input and posts
 * RegisterApi. On server success the screen sets RESULT_OK with the phone under both result keys
 * and finishes; any other way of leaving ends in onCancel on the listener.
 */
package com.edu.xpl.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.edu.xpl.R;
import com.edu.xpl.http.api.RegisterApi;
import com.edu.xpl.http.model.HttpData;

import app.base.BaseActivity;
import app.ui.listener.RegisterCancelHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 注册（template screen）: phone, code and password go to RegisterApi; the phone is the new
 * account and is reported to the listener of start.
 */
public final class RegisterActivity extends BaseActivity {

    private static final String INTENT_KEY_PHONE = "phone";
    private static final String INTENT_KEY_ACCOUNT = "account";

    /**
     * Callback for start: onRegistered gets the two result extras, and onCancel by default defers
     * to RegisterCancelHelper.
     */
    public interface OnRegisterListener {

        void onRegistered(String phone, String account);

        default void onCancel() {
            RegisterCancelHelper.onCancel(this);
        }
    }

    public static void start(BaseActivity activity, String phone, OnRegisterListener listener) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(INTENT_KEY_PHONE, phone);
        // Runs when this screen returns. A null listener ignores the result, RESULT_OK with an
        // Intent reports the registration, and anything else counts as a cancel, such as leaving
        // with the back key, where no result is set.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                listener.onRegistered(data.getStringExtra(INTENT_KEY_PHONE), data.getStringExtra(INTENT_KEY_ACCOUNT));
            } else {
                listener.onCancel();
            }
        });
    }

    private EditText phoneView;
    private EditText codeView;
    private EditText passwordView;

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    public void initView() {
        phoneView = findViewById(R.id.et_phone);
        codeView = findViewById(R.id.et_code);
        passwordView = findViewById(R.id.et_password);
        setOnClickListener(R.id.bt_commit);
    }

    @Override
    public void initData() {
        phoneView.setText(getString(INTENT_KEY_PHONE));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.bt_commit) {
            return;
        }
        String phone = phoneView.getText().toString().trim();
        String code = codeView.getText().toString().trim();
        // Unlike phone and code, the password is not trimmed, so spaces around it are kept.
        String password = passwordView.getText().toString();
        if (phone.length() != 11) {
            toast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
            return;
        }
        EasyHttp.post(this)
                .api(new RegisterApi().setPhone(phone).setCode(code).setPassword(password))
                .request(new HttpCallback<HttpData<RegisterApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<RegisterApi.Bean> result) {
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        toast("注册成功");
                        // account is filled with the phone as well, so onRegistered receives the
                        // same string twice.
                        setResult(RESULT_OK, new Intent()
                                .putExtra(INTENT_KEY_PHONE, phone)
                                .putExtra(INTENT_KEY_ACCOUNT, phone));
                        finish();
                    }
                });
    }
}
