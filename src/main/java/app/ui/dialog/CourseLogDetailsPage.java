/*
 * Builds a bottom-anchored dialog with a title above an embedded browser and a close button that
 * dismisses it. The constructor inflates the layout and wires the views once; setTitle and setUrl
 * then fill them before the dialog is shown.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.widget.BrowserView;

import com.hjq.base.BaseDialog;

/**
 * Bottom page that shows a course log notice: its title and the page at its URL.
 */
public final class CourseLogDetailsPage {

    private CourseLogDetailsPage() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView titleView;
        private final BrowserView browserView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.course_log_details_page);
            setGravity(Gravity.BOTTOM);
            titleView = findViewById(R.id.tv_details_title);
            browserView = findViewById(R.id.wv_details_browser);
            // A plain WebViewClient keeps link navigation inside the embedded browser instead of
            // handing it to another app.
            browserView.setWebViewClient(new WebViewClient());
            setOnClickListener(R.id.iv_details_close);
        }

        public Builder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        public Builder setUrl(String url) {
            // A null or empty URL loads nothing, so the browser keeps whatever it showed before.
            if (!TextUtils.isEmpty(url)) {
                browserView.loadUrl(url);
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_details_close) {
                dismiss();
            }
        }
    }
}
