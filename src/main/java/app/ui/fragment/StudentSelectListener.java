/*
 * Handles a pick in the student-switch dialog: it stores the chosen student as LOCAL_STUDENT_DATA,
 * shows a toast and has HomeActivity refresh.
 */
package app.ui.fragment;

import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.ui.activity.HomeActivity;

import app.ui.dialog.ToggleAccountDialog;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;

public class StudentSelectListener implements ToggleAccountDialog.OnAccountSelectListener {

    public final MineFragment fragment;

    public StudentSelectListener(final MineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onAccountSelected(LoginBean.DtstuDTO currentStudent, int studentIndex) {
        SPStaticUtils.put("LOCAL_STUDENT_DATA", GsonUtils.toJson(currentStudent));
        fragment.toast("切换成功");
        ((HomeActivity) fragment.getAttachActivity()).refreshData();
        // Runs after the put above, so MineFragment redraws its header from the newly chosen
        // student.
        MineFragment.reloadStudentInfo(fragment);
    }
}
