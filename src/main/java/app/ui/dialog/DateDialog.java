package app.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * The date picker's listener under the names some callers use; the dialog is
 * {@link PickerDialogs}.
 */
public final class DateDialog {

    private DateDialog() {
    }

    public interface OnListener extends PickerDialogs.OnDateSetListener {

        void onStudentResult(BaseDialog dialog, int year, int month, int day);

        /**
         * The picker was cancelled.
         */
        default void onBind(BaseDialog dialog) {
            DateDialogDefaults.onBind(this, dialog);
        }

        @Override
        default void onDateSet(BaseDialog dialog, int year, int month, int day) {
            onStudentResult(dialog, year, month, day);
        }

        @Override
        default void onCancel(BaseDialog dialog) {
            onBind(dialog);
        }
    }
}
