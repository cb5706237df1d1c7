/*
 * Account and password login screen: onClick either opens registration, prefilled with the typed
 * account, or runs login. login checks that both fields are filled, then sends them to the
 * SchNet.UserLogin API together with the stored LOGIN_JZID. On success it stores the account, the
 * returned LOGIN_JZID and phone, the whole response and its first student as JSON through
 * SPStaticUtils. It then opens HomeActivity and closes itself.
 */
package com.edu.xpl.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;
import common.util.AppUtils;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.ui.listener.LoginRegisterListener;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;

/**
 * 登录（template screen: the app logs in through LoginDialog). Register opens RegisterActivity,
 * whose result comes back through LoginRegisterListener to onRegisterResult.
 */
public final class LoginActivity extends BaseActivity {
    private EditText accountView;
    private EditText passwordView;

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    public void initView() {
        accountView = findViewById(R.id.et_username);
        passwordView = findViewById(R.id.et_password);
        setOnClickListener(R.id.bt_login, R.id.tv_register);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_register) {
            // The listener is built on this activity, so the registration result comes back to
            // onRegisterResult.
            RegisterActivity.start(this, accountView.getText().toString(), new LoginRegisterListener(this));
        } else if (id == R.id.bt_login) {
            login();
        }
    }

    /**
     * A finished registration fills in the new account; the password is typed again.
     */
    public void onRegisterResult(String phone, String account) {
        // Prefers the account name and falls back to the phone number when the account is empty.
        accountView.setText(TextUtils.isEmpty(account) ? phone : account);
        passwordView.setText("");
        passwordView.requestFocus();
    }

    private void login() {
        String account = accountView.getText().toString();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(account)) {
            toast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
            return;
        }
        // Parameter order is account, password, then the LOGIN_JZID stored by an earlier login.
        List<String> param = new ArrayList<>();
        param.add(account);
        param.add(password);
        param.add(SPStaticUtils.getString("LOGIN_JZID"));
        AppUtils.applyApi("SchNet.UserLogin", param, EasyHttp.get(this))
                .request(new HttpCallback<HttpData<LoginBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginBean> result) {
                        // A reply that the server marks unsuccessful shows its message and stores
                        // nothing.
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        // A login with no students attached is refused, because the first student
                        // becomes the current one below.
                        if (result.getData().getDtstu().size() == 0) {
                            toast("请联系管理员，激活账号");
                            return;
                        }
                        toast("登录成功");
                        SPStaticUtils.put("LOGIN_USERNAME", account);
                        SPStaticUtils.put("LOGIN_JZID", result.getData().getJzid());
                        SPStaticUtils.put("LOCAL_JZ_PHONE", result.getData().getJzphone());
                        SPStaticUtils.put("LOCAL_SDUENT_LIST", GsonUtils.toJson(result.getData()));
                        // The first student in the list is stored as the current student.
                        SPStaticUtils.put("LOCAL_STUDENT_DATA", GsonUtils.toJson(result.getData().getDtstu().get(0)));
                        // Every value is stored before Home opens, and this screen finishes so the
                        // back button does not return to it.
                        startActivity(HomeActivity.class);
                        finish();
                    }
                });
    }
}
