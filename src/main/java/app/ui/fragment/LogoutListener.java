/*
 * Handles the confirm button of the logout dialog that MineFragment builds. It blanks the stored
 * login and student keys and reopens the login dialog. It then resets the header views through
 * MineFragment's static accessors, asks HomeActivity to refresh, and closes the confirm dialog.
 */
package app.ui.fragment;

import android.view.View;

import com.edu.xpl.R;
import com.edu.xpl.ui.activity.HomeActivity;

import app.ui.dialog.ExRecordDialogs;

import com.blankj.utilcode.util.SPStaticUtils;

public class LogoutListener implements ExRecordDialogs.ExRecordDialogBuilder.OnSubmitListener {

    public final MineFragment fragment;

    public LogoutListener(final MineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onSubmit(ExRecordDialogs.ExRecordDialogBuilder dialog) {
        // 清除登录数据及学生信息
        SPStaticUtils.put("LOGIN_JZID", "");
        SPStaticUtils.put("LOCAL_STUDENT_DATA", "");
        SPStaticUtils.put("LOCAL_JZ_PHONE", "");
        MineFragment.getLoginDialog(fragment).show();
        // Same branch as MineFragment.initView, so the header matches whatever isLogin now reports
        // after the keys above were blanked.
        if (fragment.isLogin()) {
            MineFragment.getLoginLayout(fragment).setVisibility(View.VISIBLE);
            MineFragment.getLoginButton(fragment).setVisibility(View.GONE);
        } else {
            MineFragment.getHeadImage(fragment).setImageResource(R.drawable.tx);
            MineFragment.getLoginLayout(fragment).setVisibility(View.GONE);
            MineFragment.getLoginButton(fragment).setVisibility(View.VISIBLE);
        }
        ((HomeActivity) fragment.getAttachActivity()).refreshData();
        dialog.dismiss();
    }
}
