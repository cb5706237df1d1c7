/*
 * Shows the account-cancellation screen. The stored student record is read in initData, and the
 * layout's button and notice text are wired in initView. The button opens a confirmation dialog,
 * and only its submit action calls logout. Logout sends a "SchNet.LogoutUser" request. On a
 * reported success it blanks the stored login id and student record and closes every open
 * activity.
 */
package com.edu.xpl.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginApi;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;
import com.hjq.shape.view.ShapeButton;

import app.base.BaseActivity;
import app.ui.dialog.ExRecordDialogs;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;

public final class signOUTActivity extends BaseActivity {

    private TextView noticeView, usernameView;

    private ShapeButton logoutButton;

    /**
     * Parsed from the JSON saved under "LOCAL_STUDENT_DATA". It is used only as a guard in logout:
     * null means there is no stored student, so no request is sent.
     */
    private LoginBean.DtstuDTO student;

    @Override
    public int getLayoutId() {
        return R.layout.sgin_out_activity;
    }

    @Override
    public void initData() {
        student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
    }

    @Override
    public void initView() {
        logoutButton = findViewById(R.id.bt_sgin_out);
        noticeView = findViewById(R.id.tv_sgin_out);
        usernameView = findViewById(R.id.tv_username);

        // Tapping the notice text opens a web page in BrowserActivity instead of cancelling
        // anything.
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.start(signOUTActivity.this, "https://school.example/mobile/#/delete");
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two description lines are hidden so the dialog shows only the warning text,
                // and nothing happens unless the user submits.
                new ExRecordDialogs.ExRecordDialogBuilder(signOUTActivity.this)
                        .setVisibility(R.id.tv_desc_1, View.GONE)
                        .setVisibility(R.id.tv_desc_2, View.GONE)
                        .setText(R.id.tv_name, "注意，注销账户后所有相\n关信息将被清除，是否确认？")
                        .setSubmitListener(new ExRecordDialogs.ExRecordDialogBuilder.OnSubmitListener() {
                            @Override
                            public void onSubmit(ExRecordDialogs.ExRecordDialogBuilder dialogs) {
                                logout();
                            }
                        })
                        .show();
            }
        });
    }

    private void logout() {
        if (student == null) return;
        // The request carries only the method name and an empty parameter list.
        GetRequest request = EasyHttp.get(this).api(new LoginApi().setParams("SchNet.LogoutUser", new ArrayList<>()));
        request.request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                // Only a response that reports success blanks the stored values, so after a
                // failure the local login stays in place. finishAllActivities then closes the
                // whole stack, not just this screen.
                if (data.isRequestSucceed()) {
                    SPStaticUtils.put("LOGIN_JZID", "");
                    SPStaticUtils.put("LOCAL_STUDENT_DATA", "");
                    toast("账号注销成功！请重新登录");
                    ActivityUtils.finishAllActivities();
                }
            }
        });
    }
}
