/*
 * Demonstrates the status layout. initData shows loading and, 2.5 s later, an error whose retry
 * listener receives a RetryHandler wrapping this fragment; retry then shows loading again and the
 * content 2.5 s after that. The header and tail text views each get a click listener built with
 * this fragment.
 */
package com.edu.xpl.ui.fragment;

import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.widget.StatusLayout;

import app.action.StatusCallback;
import app.base.BaseActivity;
import app.base.TitleBarFragment;
import app.ui.fragment.HeaderClickListener;
import app.ui.fragment.StatusRetryListener;
import app.ui.fragment.TailClickListener;

/**
 * 状态布局演示: loads, fails with a retry, and a retry completes; the head
 * and tail rows only toast.
 */
public final class StatusFragment extends TitleBarFragment<BaseActivity> implements StatusCallback {

    private StatusLayout statusLayout;

    /** Holds the fragment for the retry listener. */
    public static final class RetryHandler {
        /**
         * Public so code in other packages, such as the retry listener's, can read the fragment.
         */
        public final StatusFragment outer;

        public RetryHandler(StatusFragment outer) {
            this.outer = outer;
        }
    }

    /** Loading, then the content after 2.5 s. */
    public static void retry(StatusFragment fragment) {
        fragment.showLoading();
        // The delayed call goes through the fragment's own postDelayed, with showComplete as a
        // method reference on that fragment.
        fragment.postDelayed(fragment::showComplete, 2500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.status_fragment;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.layout_status);
        TextView headerView = findViewById(R.id.tv_status_header);
        TextView tailView = findViewById(R.id.tv_status_tail);
        headerView.setOnClickListener(new HeaderClickListener(this));
        tailView.setOnClickListener(new TailClickListener(this));
    }

    @Override
    public void initData() {
        showLoading();
        // The error state appears only after the delay, so the loading view stays visible for 2.5
        // s first.
        postDelayed(() -> showError(new StatusRetryListener(new RetryHandler(this))), 2500);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
