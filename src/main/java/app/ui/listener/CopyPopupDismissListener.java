/*
 * Popup dismiss listener that shows a fixed toast through the held CopyActivity each time the
 * popup it is registered on is dismissed.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.CopyActivity;

import com.hjq.base.BasePopupWindow;

public final class CopyPopupDismissListener implements BasePopupWindow.OnDismissListener {
    public final CopyActivity activity;

    public CopyPopupDismissListener(CopyActivity activity) {
        this.activity = activity;
    }

    @Override // BasePopupWindow.OnDismissListener
    public final void onDismiss(BasePopupWindow popupWindow) {
        this.activity.toast("PopupWindow 销毁了");
    }
}
