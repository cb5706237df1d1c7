/*
 * Builds a centered dialog from the input_dialog layout, with a title, one edit field, and cancel
 * and confirm buttons. The builder's setters fill the views and store the listener. onClick closes
 * the dialog before it reports which button was tapped.
 */
package d.project.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.xpl.R;

import com.hjq.base.BaseDialog;

/**
 * One line of input with cancel and confirm.
 */
public final class InputDialog {

    private InputDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView titleView;
        private final EditText inputView;
        private OnInputListener listener;

        public Builder(Context context) {
            super(context);
            // The layout must be set before the findViewById calls below, which search inside it.
            setContentView(R.layout.input_dialog);
            setGravity(Gravity.CENTER);
            titleView = findViewById(R.id.tv_input_title);
            inputView = findViewById(R.id.et_input_message);
            // Both button ids are routed to onClick below.
            setOnClickListener(R.id.tv_input_cancel, R.id.tv_input_confirm);
        }

        public Builder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        public Builder setContent(String content) {
            inputView.setText(content);
            // Puts the cursor after the preset text, so typing continues it.
            inputView.setSelection(inputView.getText().length());
            return this;
        }

        public Builder setHint(String hint) {
            inputView.setHint(hint);
            return this;
        }

        public Builder setListener(OnInputListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Taken before dismiss, so the listener still gets the dialog that was shown.
            BaseDialog dialog = getDialog();
            // A tap on either button closes the dialog, even when no listener is set.
            dismiss();
            if (listener == null) {
                return;
            }
            if (view.getId() == R.id.tv_input_confirm) {
                // The text is read after dismiss; the field still holds what was typed.
                listener.onConfirm(dialog, inputView.getText().toString());
            } else if (view.getId() == R.id.tv_input_cancel) {
                listener.onCancel(dialog);
            }
        }
    }

    public interface OnInputListener {

        void onConfirm(BaseDialog dialog, String content);

        void onCancel(BaseDialog dialog);
    }
}
