/*
 * Resets a forgotten password with two requests from one form. The code button checks the phone
 * length and posts it to SchNet.SendDuanXinAndGetStuList, ignoring any data in the reply. The
 * commit button checks phone, code and both password fields, then posts phone, code and password
 * to SchNet.ResetLoginPwd and closes the screen only on server success.
 */
package com.edu.xpl.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.edu.xpl.R;
import com.edu.xpl.http.model.HttpData;
import common.util.AppUtils;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import com.hjq.http.EasyHttp;

/**
 * 【忘记密码】sends a code to the parent's phone (SchNet.SendDuanXinAndGetStuList, as online
 * payment does), then sets the new password with that code.
 */
public final class forgetPasswordActivity extends BaseActivity {
    private EditText phoneView;
    private EditText codeView;
    private EditText passwordView;
    private EditText password2View;

    @Override
    public int getLayoutId() {
        return R.layout.forget_password_activity;
    }

    @Override
    public void initView() {
        phoneView = findViewById(R.id.et_phone);
        codeView = findViewById(R.id.et_code);
        passwordView = findViewById(R.id.et_password);
        password2View = findViewById(R.id.et_password2);
        setOnClickListener(R.id.bt_get_code, R.id.bt_commit);
    }

    @Override
    public void onClick(View view) {
        // The code button is handled first and returns, so its click never runs the form checks
        // below.
        if (view.getId() == R.id.bt_get_code) {
            sendCode();
            return;
        }
        if (view.getId() != R.id.bt_commit) {
            return;
        }
        String phone = phoneView.getText().toString().trim();
        String code = codeView.getText().toString().trim();
        // The password is kept untrimmed and compared as typed with the second field, so a
        // trailing space in only one of them counts as a mismatch.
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
            toast("请输入新密码");
            return;
        }
        if (!password.equals(password2View.getText().toString())) {
            toast("两次输入的密码不一致");
            return;
        }
        // The parameter order is the same as in the activation screen's request: phone, code, then
        // the new password.
        List<String> param = new ArrayList<>();
        param.add(phone);
        param.add(code);
        param.add(password);
        AppUtils.applyApi("SchNet.ResetLoginPwd", param, EasyHttp.get(this))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        toast("密码已重置，请重新登录");
                        finish();
                    }
                });
    }

    private void sendCode() {
        String phone = phoneView.getText().toString().trim();
        if (phone.length() != 11) {
            toast("请输入正确的手机号");
            return;
        }
        List<String> param = new ArrayList<>();
        param.add(phone);
        AppUtils.applyApi("SchNet.SendDuanXinAndGetStuList", param, EasyHttp.get(this))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        // The button stays enabled after sending, so tapping it again sends
                        // another request.
                        toast("验证码已发送");
                    }
                });
    }
}
