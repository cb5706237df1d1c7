package app.ui.listener;

import com.edu.xpl.ui.activity.SettingActivity;

import app.ui.dialog.MenuDialog;
import app.ui.dialog.MenuDialogDefaults;
import com.hjq.base.BaseDialog;

public final class SettingListener implements MenuDialog.OnListener {
    public final SettingActivity activity;

    public SettingListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public final void onSelected(BaseDialog eventPicker, int position, Object settingItem) {
        // Menu items must be Strings; any other item type makes this cast throw ClassCastException
        // before the activity is called.
        this.activity.onMenuItemSelected(eventPicker, position, (String) settingItem);
    }

    @Override // app.ui.dialog.MenuDialog.OnListener
    public void onBind(BaseDialog eventPicker) {
        MenuDialogDefaults.onBind(this, eventPicker);
    }
}
