/*
 * Menu dialog listener for one ClassCourseDiaryEditActivity. A picked entry is passed with its
 * dialog, position and untyped item to onTemplatePicked, and binding goes to MenuDialogDefaults,
 * which receives this listener.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.ClassCourseDiaryEditActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

public final class DiaryEditListener implements MenuDialog.OnListener {
    public final ClassCourseDiaryEditActivity activity;

    public DiaryEditListener(ClassCourseDiaryEditActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog dialog, int position, Object item) {
        this.activity.onTemplatePicked(dialog, position, item);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog dialog) {
        MenuDialogDefaults.onBind(this, dialog);
    }
}
