/*
 * Settings screen with two actions: a row that opens a two-item menu and shows the picked text on
 * the row, and a logout that posts LogoutApi. The menu choice comes back through SettingListener,
 * which is given this activity. On a successful logout the stored login keys are blanked before
 * the screen closes.
 */
package com.edu.xpl.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.LogoutApi;
import com.edu.xpl.http.model.HttpData;

import app.base.BaseActivity;
import app.ui.dialog.MenuDialog;
import app.ui.listener.SettingListener;
import com.blankj.utilcode.util.SPStaticUtils;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 设置（template screen）: a menu row whose choice is shown on it (SettingListener), and logout
 * (LogoutApi).
 */
public final class SettingActivity extends BaseActivity {
    private TextView menuValueView;

    @Override
    public int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    public void initView() {
        menuValueView = findViewById(R.id.tv_setting_language);
        setOnClickListener(R.id.layout_setting_language, R.id.bt_setting_exit);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_setting_language) {
            new MenuDialog.Builder(this)
                    .setList("简体中文", "繁體中文")
                    .setListener(new SettingListener(this))
                    .show();
        } else if (id == R.id.bt_setting_exit) {
            logout();
        }
    }

    /**
     * Public so the menu listener can reach it; it only changes the displayed label, stores
     * nothing, and ignores dialog and position.
     */
    public void onMenuItemSelected(BaseDialog dialog, int position, String item) {
        menuValueView.setText(item);
    }

    private void logout() {
        EasyHttp.post(this)
                .api(new LogoutApi())
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        // Both keys are overwritten with empty strings rather than removed;
                        // LOCAL_STUDENT_DATA is the student record that myClassTimeActivity reads
                        // before loading attendance.
                        SPStaticUtils.put("LOGIN_JZID", "");
                        SPStaticUtils.put("LOCAL_STUDENT_DATA", "");
                        finish();
                    }
                });
    }
}
