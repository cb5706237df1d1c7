/*
 * Opens a url in an in-app web view. The static start methods ignore an empty url and build an
 * intent carrying the url and any extras. initData shows loading, connects a chrome client to the
 * title bar and progress bar, and loads the page with other string extras appended as query
 * parameters. BrowserViewClient toggles the progress bar and moves the status layout to complete
 * or error, using a failed flag so that a failed load never shows complete. Back walks the web
 * history first, and the lifecycle methods pause, resume and destroy the web view in step with the
 * activity.
 */
package com.edu.xpl.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.action.StatusCallback;
import app.base.BaseActivity;
import app.ui.listener.BrowserRetryListener;

import com.edu.xpl.R;
import com.edu.xpl.widget.BrowserView;
import com.edu.xpl.widget.StatusLayout;

import org.aspectj.lang.JoinPoint;

/**
 *  浏览器界面
 */
public final class BrowserActivity extends BaseActivity implements StatusCallback {

    /**
     * Extra key for the page url. getPageUrl also uses it to skip the url itself when copying
     * extras into the query.
     */
    private static final String INTENT_KEY_IN_URL = "url";

    private StatusLayout statusLayout;
    private ProgressBar progressBar;
    private BrowserView browserView;

    /**
     * Entry point without extras, for callers that only have a url.
     */
    public static void start(Context context, String url) {
        startWithUrl(context, url, null);
    }

    public static void start(Context context, String url, Bundle extras) {
        startWithExtras(context, url, extras, null);
    }

    public static void startWithUrl(Context context, String url, JoinPoint joinPoint) {
        startWithExtras(context, url, null, joinPoint);
    }

    public static void startWithExtras(Context context, String url, Bundle extras, JoinPoint joinPoint) {
        // A null or empty url starts nothing and gives the caller no feedback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        // Extras are copied first and the url is put last, so an extra named "url" cannot replace
        // the given url.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 重新加载当前页
     */
    public static void reload(BrowserActivity activity) {
        // Shows loading before the reload so the status layout is reset; BrowserViewClient then
        // calls showComplete or showError for the new load.
        activity.showLoading();
        activity.browserView.reload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        browserView = findViewById(R.id.wv_browser_view);
    }

    @Override
    public void initData() {
        // Loading is shown before the clients are set and the page is requested, so the first
        // onPageFinished or onReceivedError moves it to complete or error.
        showLoading();
        browserView.setWebViewClient(new BrowserViewClient(this));
        browserView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Null titles are skipped, and so are activities that have no title bar.
                if (title != null && getTitleBar() != null) {
                    getTitleBar().setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 for the current load.
                progressBar.setProgress(newProgress);
            }
        });
        browserView.loadUrl(getPageUrl());
    }

    /**
     * The url; other string extras (the bill's "billyear", "billmonth") go to the page as query
     * parameters.
     */
    private String getPageUrl() {
        // Example: url "page?x=1" with a string extra k = "v" gives "page?x=1&k=v". Extras that
        // are not strings, such as ints, are skipped.
        String url = getString(INTENT_KEY_IN_URL);
        Bundle extras = getBundle();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // When nothing is appended, the url comes back exactly as it was given instead of being
        // rebuilt by Uri.Builder.
        boolean changed = false;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!INTENT_KEY_IN_URL.equals(key) && value instanceof String) {
                builder.appendQueryParameter(key, (String) value);
                changed = true;
            }
        }
        return changed ? builder.build().toString() : url;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web history; only when there is no page to go back to does
        // it fall through to normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && browserView.canGoBack()) {
            browserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view is resumed after super.onResume and paused before super.onPause, so its
        // pause and resume follow the activity's own.
        browserView.onResume();
    }

    @Override
    protected void onPause() {
        browserView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Any load is stopped before the web view is destroyed, and after destroy the web view
        // must not be used again.
        browserView.stopLoading();
        browserView.destroy();
        super.onDestroy();
    }

    /**
     * Shows the progress while a page loads and the error layout, with retry, when it fails.
     */
    public static final class BrowserViewClient extends WebViewClient {

        /**
         * The owning activity, whose progressBar and status methods this client drives.
         */
        public final BrowserActivity this$0;

        /**
         * Set by a main-frame error and cleared in the next onPageFinished. That call then skips
         * showComplete, so the error layout stays up, and the clearing readies the flag for the
         * next load, such as a retry.
         */
        private boolean failed;

        public BrowserViewClient(BrowserActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs at every page start, including retries, and onPageFinished hides the bar again.
            this$0.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            this$0.progressBar.setVisibility(View.GONE);
            if (!failed) {
                this$0.showComplete();
            }
            failed = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only the page itself failing counts; a failed image or script does not.
            if (request.isForMainFrame()) {
                failed = true;
                // showError gets a BrowserRetryListener built on this client, which backs the
                // retry on the error layout.
                this$0.showError(new BrowserRetryListener(this));
            }
        }
    }
}
