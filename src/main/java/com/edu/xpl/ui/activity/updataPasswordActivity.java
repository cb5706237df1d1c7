/*
 * Lets the user change their login password. The form takes the current and new password, a
 * checkbox shows or hides both fields together, and a scroll listener switches the background
 * between transparent and white. The update button checks that both fields are filled, then sends
 * the stored login id with both passwords as "SchNet.UpdateLoginPwd". The screen closes only when
 * the server reports success.
 */
package com.edu.xpl.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginApi;
import com.edu.xpl.http.model.HttpData;

import app.aop.SingleClick;
import app.base.BaseActivity;
import com.blankj.utilcode.util.SPStaticUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

public final class updataPasswordActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private NestedScrollView scrollView;

    private EditText passwordEdit, newPasswordEdit;

    private CheckBox showPasswordCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.updata_password_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        //初始化

        passwordEdit = findViewById(R.id.et_password);
        newPasswordEdit = findViewById(R.id.et_password2);
        showPasswordCheckBox = findViewById(R.id.cx_password);
        scrollView = findViewById(R.id.scroll_view);

        // The background belongs to getContentView(), not the scroll view, so the whole page
        // changes colour.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // Within the first 200 px of scroll the background is transparent. Past that it
                // is opaque white.
                if (scrollView.getScrollY() <= 200){
                    getContentView().setBackgroundColor(Color.TRANSPARENT);
                }else {
                    getContentView().setBackgroundColor(Color.WHITE);
                }
            }
        });

        setOnClickListener(R.id.bt_updata);
        showPasswordCheckBox.setOnCheckedChangeListener(this);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The current password is checked first, then the new one. The two values are never
        // compared with each other.
        if (view.getId() == R.id.bt_updata){
            if (TextUtils.isEmpty(passwordEdit.getText().toString())){
                toast("请输入密码");
                return;
            }else if (TextUtils.isEmpty(newPasswordEdit.getText().toString())){
                toast("请输入新密码");
                return;
            }
            updatePassword(passwordEdit.getText().toString(),newPasswordEdit.getText().toString());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        // The checkbox sets a single input type on both fields, so they are always shown or hidden
        // together.
        final int type = isChecked ? EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
        passwordEdit.setInputType(type);
        newPasswordEdit.setInputType(type);

        }

    /**
     * The stored login id comes first, then the old password, then the new one, and they are
     * passed in that order.
     */
    private void updatePassword(String oldPassword, String newPassword) {
        List<String> params = new ArrayList<>();
        params.add(SPStaticUtils.getString("LOGIN_JZID"));
        params.add(oldPassword);
        params.add(newPassword);

        GetRequest request = EasyHttp.get(this).api(new LoginApi().setParams("SchNet.UpdateLoginPwd", params));
        request.request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {

                // Only a reported success closes the screen. Otherwise the entered passwords stay
                // in place for another try.
                if (data.isRequestSucceed()){
                    toast("修改成功");
                    finish();
                }
            }
        });
    }
}
