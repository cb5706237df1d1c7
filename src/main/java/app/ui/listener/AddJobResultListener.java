package app.ui.listener;

import com.edu.xpl.ui.activity.AddJobActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

/**
 * Forwards a chosen job type, its position and the raw item to AddJobActivity.onJobTypePicked;
 * binding uses the defaults.
 */
public final class AddJobResultListener implements MenuDialog.OnListener {
    public final AddJobActivity activity;

    public AddJobResultListener(AddJobActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog eventPicker, int position, Object jobEntity) {
        this.activity.onJobTypePicked(eventPicker, position, jobEntity);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog eventPicker) {
        MenuDialogDefaults.onBind(this, eventPicker);
    }
}
