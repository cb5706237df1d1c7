/*
 * Centered result dialog. The builder fills the count text views by id and can swap the image of
 * any ImageView in the layout. Both the close icon and the OK button dismiss the dialog and then
 * call the listener's onFinish followed by onDismiss. The count setters come in pairs where one
 * name forwards to the other.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import com.edu.xpl.R;

import com.hjq.base.BaseDialog;

/**
 * Result of a test: question total, right answers and (optionally) wrong answers. Closing it
 * calls the listener.
 */
public final class ResultDialog {

    private ResultDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnDismissListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.result_dialog);
            setGravity(Gravity.CENTER);
            ((ImageView) findViewById(R.id.img_ok)).setImageResource(R.drawable.icon_ok);
            setOnClickListener(R.id.img_close, R.id.tv_result_ok);
        }

        public Builder setTotalCount(String count) {
            // Counts arrive as strings and are shown as given, so callers do any formatting.
            return setText(R.id.tv_num_1, count);
        }

        public Builder setTotal(String count) {
            return setTotalCount(count);
        }

        public Builder setCorrectCount(String count) {
            return setText(R.id.tv_num_2, count);
        }

        public Builder setCorrect(String count) {
            return setCorrectCount(count);
        }

        public Builder setImageResource(@IdRes int id, @DrawableRes int drawableId) {
            ((ImageView) findViewById(id)).setImageResource(drawableId);
            return this;
        }

        public Builder setListener(OnDismissListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Both buttons reach here with the same effect, and the dialog closes whether or not a
            // listener is set.
            dismiss();
            if (listener != null) {
                // onFinish always runs before onDismiss on the same tap.
                listener.onFinish();
                listener.onDismiss();
            }
        }

        /**
         * The result was closed; a listener overrides the one it needs.
         */
        public interface OnDismissListener {

            default void onFinish() {
            }

            default void onDismiss() {
            }
        }
    }
}
