/*
 * Changes the account's phone. start carries the code already confirmed for the old phone, and the
 * commit button sends it through PhoneApi together with the new phone and that phone's code. Input
 * is checked locally first, and the screen closes only when the server result is a success.
 */
package com.edu.xpl.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.edu.xpl.R;
import com.edu.xpl.http.api.PhoneApi;
import com.edu.xpl.http.model.HttpData;

import app.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 更换手机（template screen）: the code confirmed for the current phone in SettingActivity's
 * verify dialog comes with the intent (PhoneApi's preCode); the new phone and its code are typed
 * here.
 */
public final class PhoneResetActivity extends BaseActivity {

    /**
     * This key is written by start and read back in onClick, so both must use the same constant.
     */
    private static final String INTENT_KEY_PRE_CODE = "preCode";

    public static void start(Context context, String preCode) {
        Intent intent = new Intent(context, PhoneResetActivity.class);
        intent.putExtra(INTENT_KEY_PRE_CODE, preCode);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private EditText phoneView;
    private EditText codeView;

    @Override
    public int getLayoutId() {
        return R.layout.phone_reset_activity;
    }

    @Override
    public void initView() {
        phoneView = findViewById(R.id.et_phone);
        codeView = findViewById(R.id.et_code);
        setOnClickListener(R.id.bt_commit);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.bt_commit) {
            return;
        }
        // trim removes only outer spaces, and the check is on length alone: " 13800000000 " passes
        // as 11 characters, while "138 0000 0000" stays 13 long and is refused; letters of the
        // right length would also pass.
        String phone = phoneView.getText().toString().trim();
        String code = codeView.getText().toString().trim();
        if (phone.length() != 11) {
            toast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        EasyHttp.post(this)
                .api(new PhoneApi().setPreCode(getString(INTENT_KEY_PRE_CODE)).setPhone(phone).setCode(code))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        // On a server refusal its message is shown and the typed values are kept
                        // so the user can correct them.
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        toast("手机号更换成功");
                        finish();
                    }
                });
    }
}
