package app.ui.listener;

import com.edu.xpl.ui.activity.ClassCourseDiaryEditActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

/**
 * Forwards the chosen template position and the raw item to
 * ClassCourseDiaryEditActivity.onTemplatePicked; binding uses MenuDialogDefaults.
 */
public final class DiaryEditListener implements MenuDialog.OnListener {
    public final ClassCourseDiaryEditActivity activity;

    public DiaryEditListener(ClassCourseDiaryEditActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog eventPicker, int position, Object diaryEntity) {
        this.activity.onTemplatePicked(eventPicker, position, diaryEntity);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog eventPicker) {
        MenuDialogDefaults.onBind(this, eventPicker);
    }
}
