package app.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * Default bodies of {@link DateDialog.OnListener}.
 */
public final class DateDialogDefaults {

    private DateDialogDefaults() {
    }

    /** Cancelling the picker does nothing by default. */
    public static void onBind(DateDialog.OnListener self, BaseDialog dialog) {
    }
}
