/*
 * Bottom date picker dialog. The builder fixes the earliest selectable date at construction and
 * can preselect a date parsed from a "yyyy-MM-dd" string. On confirm it reports the picker's year,
 * month and day to an OnDateSetListener. DatePicker months run from 0 to 11, so setDate subtracts
 * one and onClick adds one, and callers only ever see 1 to 12. Every button tap dismisses the
 * dialog before the listener runs.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.edu.xpl.R;

import java.util.Calendar;

import com.hjq.base.BaseDialog;

/**
 * Date picker dialog. The listener gets the year, the month (1 to 12) and the day.
 */
public final class PickerDialogs {

    private PickerDialogs() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView titleView;
        private final TextView cancelView;
        private final TextView confirmView;
        private final DatePicker datePicker;
        private OnDateSetListener listener;

        public Builder(Context context) {
            // The first selectable year is the current year minus 100; a current year of N allows
            // dates from January 1 of year N − 100 onward.
            this(context, Calendar.getInstance().get(Calendar.YEAR) - 100);
        }

        /**
         * @param startYear the first year that can be chosen
         */
        public Builder(Context context, int startYear) {
            super(context);
            setContentView(R.layout.date_picker_dialog);
            setGravity(Gravity.BOTTOM);
            titleView = findViewById(R.id.tv_date_title);
            cancelView = findViewById(R.id.tv_date_cancel);
            confirmView = findViewById(R.id.tv_date_confirm);
            datePicker = findViewById(R.id.dp_date_picker);
            // Calendar.set leaves the millisecond field as it was, so the minimum falls within the
            // first second of January 1 rather than exactly at midnight.
            Calendar start = Calendar.getInstance();
            start.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
            datePicker.setMinDate(start.getTimeInMillis());
            setOnClickListener(R.id.tv_date_cancel, R.id.tv_date_confirm);
        }

        public Builder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        public Builder setConfirm(String text) {
            confirmView.setText(text);
            return this;
        }

        public Builder setConfirmText(String text) {
            return setConfirm(text);
        }

        public Builder setCancel(String text) {
            cancelView.setText(text);
            return this;
        }

        public Builder setCancelText(String text) {
            return setCancel(text);
        }

        /**
         * @param date "yyyy-MM-dd"; an empty or malformed date keeps today
         */
        public Builder setDate(String date) {
            if (TextUtils.isEmpty(date)) {
                return this;
            }
            // The string is split on dashes, so parts of Y, 05 and 17 give year Y, month index 4
            // and day 17. The day part is cut to at most two characters, so a trailing time such
            // as "17 08:30" still yields 17.
            String[] parts = date.trim().split("-");
            try {
                // A missing part or a non-number throws a RuntimeException, which the catch below
                // swallows, so the picker keeps the date it already had.
                datePicker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
                        Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length()))));
            } catch (RuntimeException e) {
                // keeps today
            }
            return this;
        }

        public Builder setListener(OnDateSetListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            BaseDialog dialog = getDialog();
            dismiss();
            if (listener == null) {
                return;
            }
            if (view.getId() == R.id.tv_date_confirm) {
                // clearFocus commits any value still being typed into the picker's fields before
                // the year, month and day are read.
                datePicker.clearFocus();
                listener.onDateSet(dialog, datePicker.getYear(), datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth());
            } else if (view.getId() == R.id.tv_date_cancel) {
                listener.onCancel(dialog);
            }
        }
    }

    public interface OnDateSetListener {

        /**
         * @param month 1 to 12
         */
        void onDateSet(BaseDialog dialog, int year, int month, int day);

        /**
         * Cancel does nothing unless overridden, so a listener only has to implement onDateSet.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
