package app.ui.listener;

import com.edu.xpl.ui.activity.CopyActivity;

import d.l.b.h_2;

/**
 * Only shows a toast through CopyActivity when the popup is shown.
 */
public final class CopyPopupShowListener implements h_2.g_2 {
    public final CopyActivity activity;

    public CopyPopupShowListener(CopyActivity activity) {
        this.activity = activity;
    }

    @Override // d.l.b.h_2.g_2
    public final void a(h_2 popupWindow) {
        this.activity.toast("PopupWindow 显示了");
    }
}
