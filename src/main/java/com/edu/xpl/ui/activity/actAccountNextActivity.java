/*
 * Activates a parent account in two steps that survive closing the screen. Getting a code posts
 * the phone to SchNet.GetActAccountStuList, lists the returned students, saves the phone and the
 * list as JSON in SPStaticUtils, then locks the code button for 60 seconds. Activation proceeds
 * only for the saved phone with a non-empty list; it posts phone, code and password to
 * SchNet.ActAccount and on success blanks both saved keys. initData reads the keys back, so a
 * reopened screen shows the last phone and students, but not the countdown.
 */
package com.edu.xpl.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.edu.xpl.R;
import com.edu.xpl.http.api.actAccountBean;
import com.edu.xpl.http.model.HttpData;
import com.google.gson.reflect.TypeToken;
import common.util.AppUtils;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.event.ShareUtils;
import app.ui.adapter.AccountAdapter;
import com.blankj.utilcode.util.SPStaticUtils;
import com.hjq.http.EasyHttp;

/**
 * 【激活账号】the parent's phone gets a code and lists the students linked to it; code and a new
 * password activate the account. Phone and list are kept under ACT_ACCOUNTNEXT_PHONE /
 * ACT_ACCOUNTNEXT_DATA_LIST, so reopening the screen continues the step.
 */
public final class actAccountNextActivity extends BaseActivity {
    private EditText phoneView;
    private EditText codeView;
    private EditText passwordView;
    private TextView codeButton;
    private AccountAdapter adapter;
    /**
     * Seconds left before the code button is enabled again; only startCountDown and tick change
     * it.
     */
    private int countDown;

    @Override
    public int getLayoutId() {
        return R.layout.act_account_next_activity;
    }

    @Override
    public void initView() {
        phoneView = findViewById(R.id.et_phone);
        codeView = findViewById(R.id.et_code);
        passwordView = findViewById(R.id.et_password);
        codeButton = findViewById(R.id.bt_get_code);
        RecyclerView recyclerView = findViewById(R.id.rv_student);
        adapter = new AccountAdapter();
        recyclerView.setAdapter(adapter);
        setOnClickListener(R.id.bt_get_code, R.id.bt_act);
    }

    @Override
    public void initData() {
        String phone = SPStaticUtils.getString(ShareUtils.ACT_ACCOUNTNEXT_PHONE);
        List<actAccountBean.StuinfoDTO> list = GsonUtils.fromJson(SPStaticUtils.getString(ShareUtils.ACT_ACCOUNTNEXT_DATA_LIST),
                new TypeToken<List<actAccountBean.StuinfoDTO>>() {}.getType());
        // Restores only when a phone is saved and the list parses to non-null; otherwise the form
        // starts empty.
        if (!TextUtils.isEmpty(phone) && list != null) {
            phoneView.setText(phone);
            adapter.setNewData(list);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_get_code) {
            sendCode();
        } else if (id == R.id.bt_act) {
            activate();
        }
    }

    private void sendCode() {
        String phone = phoneView.getText().toString().trim();
        if (phone.length() != 11) {
            toast("请输入正确的手机号");
            return;
        }
        List<String> param = new ArrayList<>();
        param.add(phone);
        // Sends the code and answers with the phone's students.
        AppUtils.applyApi("SchNet.GetActAccountStuList", param, EasyHttp.get(this))
                .request(new HttpCallback<HttpData<actAccountBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<actAccountBean> result) {
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        // A missing body or student list is stored as an empty list, which
                        // activate later refuses with its own message.
                        List<actAccountBean.StuinfoDTO> list = result.getData() == null ? null : result.getData().getStuinfo();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // Saved even when no students came back, so the phone check in activate
                        // passes but the empty-list check still stops it.
                        SPStaticUtils.put(ShareUtils.ACT_ACCOUNTNEXT_PHONE, phone);
                        SPStaticUtils.put(ShareUtils.ACT_ACCOUNTNEXT_DATA_LIST, GsonUtils.toJson(list));
                        adapter.setNewData(list);
                        toast("验证码已发送");
                        startCountDown(60);
                    }
                });
    }

    private void startCountDown(int seconds) {
        countDown = seconds;
        codeButton.setEnabled(false);
        tick();
    }

    private void tick() {
        // Stops the chain once the screen is closing, so no further callbacks touch its views.
        if (isFinishing()) {
            return;
        }
        if (countDown <= 0) {
            codeButton.setEnabled(true);
            codeButton.setText("获取验证码");
            return;
        }
        // Shows the current value, then counts down and calls itself one second later. From 60 the
        // button reads 60s, 59s and so on down to 1s; on the sixty-first call countDown is 0 and
        // the button is enabled again.
        codeButton.setText(countDown + "s");
        countDown--;
        postDelayed(this::tick, 1000);
    }

    private void activate() {
        String phone = SPStaticUtils.getString(ShareUtils.ACT_ACCOUNTNEXT_PHONE);
        // The phone must equal the one that received the code, so editing the field after sending
        // forces a new code.
        if (TextUtils.isEmpty(phone) || !phone.equals(phoneView.getText().toString().trim())) {
            toast("请先获取验证码");
            return;
        }
        if (adapter.getData().isEmpty()) {
            toast("该手机号没有可激活的学员，请联系管理员");
            return;
        }
        String code = codeView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(password)) {
            toast("请设置登录密码");
            return;
        }
        // Parameters are sent in the order phone, code, password.
        List<String> param = new ArrayList<>();
        param.add(phone);
        param.add(code);
        param.add(password);
        AppUtils.applyApi("SchNet.ActAccount", param, EasyHttp.get(this))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        // Clearing both keys ends the saved step, so the next visit starts with an
                        // empty form.
                        SPStaticUtils.put(ShareUtils.ACT_ACCOUNTNEXT_PHONE, "");
                        SPStaticUtils.put(ShareUtils.ACT_ACCOUNTNEXT_DATA_LIST, "");
                        toast("激活成功，请登录");
                        finish();
                    }
                });
    }
}
