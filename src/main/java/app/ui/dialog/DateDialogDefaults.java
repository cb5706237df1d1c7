package app.ui.dialog;

import d.l.b.f_2;

/**
 * Default bodies of {@link DateDialog.OnListener}.
 */
public final class DateDialogDefaults {

    private DateDialogDefaults() {
    }

    /** Cancelling the picker does nothing by default. */
    public static void onBind(DateDialog.OnListener self, f_2 dialog) {
    }
}
