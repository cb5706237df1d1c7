package app.ui.listener;

import com.edu.xpl.ui.activity.AddStudentActivity;

import app.ui.dialog.DateDialog;
import app.ui.dialog.DateDialogDefaults;
import com.hjq.base.BaseDialog;

/**
 * Passes the picked year, month and day unchanged to AddStudentActivity.applyBirthday; binding
 * uses the dialog defaults.
 */
public final class AddStudentListener implements DateDialog.OnListener {
    public final AddStudentActivity activity;

    public AddStudentListener(AddStudentActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.DateDialog.OnListener
    public final void onStudentResult(BaseDialog dialog, int year, int month, int day) {
        this.activity.applyBirthday(dialog, year, month, day);
    }

    @Override // app.ui.dialog.DateDialog.OnListener
    public void onBind(BaseDialog dialog) {
        DateDialogDefaults.onBind(this, dialog);
    }
}
