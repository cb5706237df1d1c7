/*
 * Builds a centered waiting dialog whose only code-set content is the message line; everything
 * else comes from the layout.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.edu.xpl.R;

import com.hjq.base.BaseDialog;

/**
 * Waiting dialog: a progress wheel and a message.
 */
public final class LoadingDialog {

    private LoadingDialog() {
    }

    public static final class LoadingDialogBuilder extends BaseDialog.Builder<LoadingDialogBuilder> {

        private final TextView messageView;

        public LoadingDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.loading_dialog);
            setGravity(Gravity.CENTER);
            messageView = findViewById(R.id.tv_loading_message);
        }

        public LoadingDialogBuilder setMessage(String message) {
            messageView.setText(message);
            // A null or empty message hides the line with GONE, so it takes no space. A non-empty
            // message later shows it again.
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            return this;
        }

    }
}
