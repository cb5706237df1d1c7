package app.ui.dialog;

import d.l.b.f_2;

/**
 * The date picker's listener under the names some callers use; the dialog is
 * {@link PickerDialogs}.
 */
public final class DateDialog {

    private DateDialog() {
    }

    public interface OnListener extends PickerDialogs.OnDateSetListener {

        void onStudentResult(f_2 dialog, int year, int month, int day);

        /**
         * The picker was cancelled.
         */
        default void onBind(f_2 dialog) {
            DateDialogDefaults.onBind(this, dialog);
        }

        @Override
        default void onDateSet(f_2 dialog, int year, int month, int day) {
            onStudentResult(dialog, year, month, day);
        }

        @Override
        default void onCancel(f_2 dialog) {
            onBind(dialog);
        }
    }
}
