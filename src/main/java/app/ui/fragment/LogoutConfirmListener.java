package app.ui.fragment;

import app.ui.dialog.ExRecordDialogs.ExRecordDialogBuilder;
import d.e.a.d.b1;

public class LogoutConfirmListener implements ExRecordDialogBuilder.OnSubmitListener {
    private final TeacherMeFragment fragment;

    public LogoutConfirmListener(TeacherMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubmit(ExRecordDialogBuilder baseDialog) {
        b1.T("LOGIN_UID","");
        TeacherMeFragment.getLoginDialog(fragment).show();
        baseDialog.dismiss();
    }
}
