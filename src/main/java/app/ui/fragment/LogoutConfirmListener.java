/*
 * Confirm handler of the logout dialog: it blanks the stored LOGIN_UID, opens the fragment's login
 * dialog so another account can sign in, then closes the confirmation dialog.
 */
package app.ui.fragment;

import app.ui.dialog.ExRecordDialogs.ExRecordDialogBuilder;
import com.blankj.utilcode.util.SPStaticUtils;

public class LogoutConfirmListener implements ExRecordDialogBuilder.OnSubmitListener {
    private final TeacherMeFragment fragment;

    public LogoutConfirmListener(TeacherMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubmit(ExRecordDialogBuilder baseDialog) {
        SPStaticUtils.put("LOGIN_UID","");
        TeacherMeFragment.getLoginDialog(fragment).show();
        baseDialog.dismiss();
    }
}
