/*
 * Centered dialog with a title, a message, a confirm button and an optional cancel button. Any
 * button tap first dismisses the dialog. Confirm then calls onContinue and cancel calls onDismiss,
 * and only if a listener is set. The title keeps the visibility the layout gives it until setTitle
 * makes it visible.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.edu.xpl.R;

import com.hjq.base.BaseDialog;

/**
 * Message with a confirm button and an optional cancel button.
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView titleView;
        private final TextView messageView;
        private final TextView cancelView;
        private final TextView confirmView;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.message_dialog);
            setGravity(Gravity.CENTER);
            titleView = findViewById(R.id.tv_message_title);
            messageView = findViewById(R.id.tv_message_message);
            cancelView = findViewById(R.id.tv_message_cancel);
            confirmView = findViewById(R.id.tv_message_confirm);
            setOnClickListener(R.id.tv_message_cancel, R.id.tv_message_confirm);
        }

        public Builder setTitle(@StringRes int id) {
            titleView.setText(id);
            // The title is shown only once a text is set; without this call its visibility stays
            // as the layout defines it.
            titleView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(String message) {
            messageView.setText(message);
            return this;
        }

        public Builder setConfirm(@StringRes int id) {
            confirmView.setText(id);
            return this;
        }

        /**
         * null or empty: no cancel button.
         */
        public Builder setCancel(CharSequence text) {
            cancelView.setText(text);
            // A non-empty text passed later shows the button again, so the same builder can toggle
            // it.
            cancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Taken before dismiss() so the listener gets the dialog that was just closed; the
            // dialog closes even when no listener is set.
            BaseDialog dialog = getDialog();
            dismiss();
            if (listener == null) {
                return;
            }
            if (view.getId() == R.id.tv_message_confirm) {
                listener.onContinue(dialog);
            } else if (view.getId() == R.id.tv_message_cancel) {
                // Cancel goes to onDismiss, which does nothing by default, so a listener only has
                // to implement onContinue.
                listener.onDismiss(dialog);
            }
        }
    }

    public interface OnListener {

        void onContinue(BaseDialog dialog);

        default void onDismiss(BaseDialog dialog) {
            MessageDialogDefaults.onDismiss(this, dialog);
        }
    }
}
