package app.ui.listener;

import com.edu.xpl.ui.activity.CopyActivity;

import d.l.b.h_2;

/**
 * Only shows a toast through CopyActivity when the popup is dismissed.
 */
public final class CopyPopupDismissListener implements h_2.f_2 {
    public final CopyActivity activity;

    public CopyPopupDismissListener(CopyActivity activity) {
        this.activity = activity;
    }

    @Override // d.l.b.h_2.f_2
    public final void b(h_2 popupWindow) {
        this.activity.toast("PopupWindow 销毁了");
    }
}
