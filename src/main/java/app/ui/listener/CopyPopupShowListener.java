/*
 * Popup show listener that shows a fixed toast through the held CopyActivity each time its popup
 * is shown.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.CopyActivity;

import com.hjq.base.BasePopupWindow;

public final class CopyPopupShowListener implements BasePopupWindow.OnShowListener {
    public final CopyActivity activity;

    public CopyPopupShowListener(CopyActivity activity) {
        this.activity = activity;
    }

    @Override // BasePopupWindow.OnShowListener
    public final void onShow(BasePopupWindow popupWindow) {
        this.activity.toast("PopupWindow 显示了");
    }
}
