/*
 * Base screen on top of com.hjq.base.BaseActivity that, once the layout is set, wires the first
 * TitleBar in the content view to its own left-click handling and sets up the status bar through
 * ImmersionBar. It also shares one loading dialog among overlapping tasks: showDialog and
 * hideDialog keep a count, and as an OnHttpListener each request's onStart and onEnd call them as
 * a pair, so the dialog stays up until the last request ends. Intent extras and URL encoding are
 * offered under several equivalent names.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.hjq.toast.Toaster;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.ui.dialog.LoadingDialog;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;
import okhttp3.Call;

/**
 * 应用的 Activity 基类：标题栏、状态栏、吐司、加载对话框、网络请求回调
 */
public abstract class BaseActivity extends com.hjq.base.BaseActivity implements OnHttpListener<Object>, OnTitleBarListener {

    private TitleBar mTitleBar;
    private ImmersionBar mStatusBar;
    private BaseDialog mDialog;
    /**
     * showDialog calls not yet matched by hideDialog; hideDialog never takes it below 0.
     */
    private int mDialogCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a subclass can act, even finish, before any layout is
        // set.
        handleTaskRoot();
        super.onCreate(savedInstanceState);
    }

    /** Runs first in onCreate; subclasses may finish here. */
    public void handleTaskRoot() {
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        // Subclasses change the status bar by overriding createStatusBarConfig or initStatusBar;
        // the result is kept in mStatusBar and initialised here.
        mStatusBar = initStatusBar();
        mStatusBar.init();
        if (getTitleBar() != null) {
            ImmersionBar.setTitleBar(this, getTitleBar());
        }
    }

    public int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    public void initData() {
    }

    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this).statusBarDarkFont(true);
    }

    /** The status bar set up in onCreate; by default createStatusBarConfig(). */
    public ImmersionBar initStatusBar() {
        return createStatusBarConfig();
    }

    public TitleBar getTitleBar() {
        // Searched on first use and then cached; while no TitleBar is found the field stays null
        // and each call searches again.
        if (mTitleBar == null) {
            mTitleBar = findTitleBar(getContentView());
        }
        return mTitleBar;
    }

    /** The first TitleBar in the view tree, depth first; null when there is none. */
    public static TitleBar findTitleBar(View view) {
        // Pre-order: a TitleBar is returned before its children are looked at, and an earlier
        // sibling's subtree wins over a later sibling.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /** Title bar left view: back. */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        onBackPressed();
    }

    public ViewGroup getContentView() {
        return findViewById(android.R.id.content);
    }

    public Activity getActivity() {
        return this;
    }

    public void toast(CharSequence text) {
        Toaster.show(text);
    }

    public void toast(@StringRes int id) {
        toast(getString(id));
    }

    public void setOnClickListeners(int... ids) {
        setOnClickListener(ids);
    }

    public void setClickListener(int... ids) {
        setOnClickListener(ids);
    }

    // Intent extras

    public String getExtra(String key) {
        return getString(key);
    }

    public String getParam(String key) {
        return getString(key);
    }

    public String getParameter(String key) {
        return getString(key);
    }

    public String getStringParameter(String key) {
        return getString(key);
    }

    public String getStringExtra(String key) {
        return getString(key);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Bundle bundle = getBundle();
        // Falls back to defaultValue when there is no bundle and, through Bundle.getInt, when the
        // key is missing or holds another type.
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public boolean hasExtra(String key) {
        Bundle bundle = getBundle();
        return bundle != null && bundle.containsKey(key);
    }

    public <P extends Parcelable> P getParcelable(String key) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getParcelable(key);
    }

    // Request parameters

    /** URL-encodes (UTF-8) a value sent inside a request parameter. */
    public static String encodeParam(String text) {
        try {
            // Form encoding: "a b&c" becomes "a+b%26c". Every Java platform must support UTF-8, so
            // the checked exception is rethrown unchecked.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodeText(String text) {
        return encodeParam(text);
    }

    public static String encodeName(String text) {
        return encodeParam(text);
    }

    // Loading dialog

    public void showDialog() {
        showDialog(null);
    }

    public void showDialog(String message) {
        // A finishing or destroyed activity neither counts the call nor shows the dialog.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Counted before the dialog is built, so overlapping callers need matching hides:
        // showDialog, showDialog, hideDialog leaves 1 and the dialog up, and the second hideDialog
        // reaches 0 and dismisses it.
        mDialogCount++;
        if (mDialog == null) {
            // Built once and then reused, so the dialog keeps the message of the first call; later
            // messages are not applied.
            LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
            builder.setMessage(message);
            builder.setCancelable(false);
            mDialog = builder.create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // Dismissed only when the count reaches 0 and the activity is not finishing; onDestroy
        // closes it in that case.
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    public void dismissDialog() {
        hideDialog();
    }

    // OnHttpListener

    @Override
    public void onStart(Call call) {
        // Paired with onEnd, so each request adds one count and removes one.
        showDialog();
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog and drops the reference before the activity is destroyed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }
}
