/*
 * Base fragment for screens hosted by a BaseActivity. It inflates getLayoutId once and keeps that
 * view across view recreation, runs initView once per kept view, and runs initData either right
 * after it or, when lazy (the default), on the first onResume. Toasts, the loading dialog and
 * OnHttpListener callbacks are passed to the host activity and do nothing while detached. A
 * main-thread Handler shared by all instances runs delayed work tagged with the fragment, and
 * onDestroy removes that work.
 */
package app.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;

import com.hjq.base.action.ClickAction;
import com.hjq.http.listener.OnHttpListener;
import okhttp3.Call;

/**
 * 应用的 Fragment 基类：布局、点击、参数、吐司、加载对话框、网络请求回调
 * e1 = getContext, L = getResources.
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ClickAction, OnHttpListener<Object> {

    /**
     * One static main-looper handler serves every fragment; each fragment's posts carry the
     * fragment as a token, so they can be removed for that fragment alone.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private A mActivity;
    private View mRootView;
    /** initView has run: a view made again for this fragment is the one already set up. */
    private boolean mInitialized;
    private boolean mLoaded;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast is checked against BaseActivity, the erased bound of A, so a host of another
        // type fails here with ClassCastException.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only the first time, and only for a positive layout id; later calls return the
        // same view after taking it from its old parent, since a view can have only one parent.
        // With id 0 the fragment has no view.
        if (mRootView == null && getLayoutId() > 0) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        } else if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The kept view is already set up, so a recreated view skips initView and initData.
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        initView();
        if (!isLazyLoad()) {
            initData();
        }
    }

    public int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    public void initData() {
    }

    /** Whether initData waits for the first onResume (the page is shown) instead of running after initView. */
    public boolean isLazyLoad() {
        return true;
    }

    /** Called on the first onResume of the fragment. */
    public void onLazyLoad() {
        if (isLazyLoad()) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume with a root view loads: resume, pause, resume calls onLazyLoad
        // once, and a fragment with no root view never lazy-loads.
        if (!mLoaded && mRootView != null) {
            mLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every runnable this fragment posted through postDelayed, then resets the state so
        // that a fresh creation inflates and loads again.
        HANDLER.removeCallbacksAndMessages(this);
        mRootView = null;
        mInitialized = false;
        mLoaded = false;
    }

    public Context e1() {
        return getContext();
    }

    public Resources L() {
        return getResources();
    }

    public void startActivity(Class<? extends android.app.Activity> clazz) {
        startActivity(new android.content.Intent(getContext(), clazz));
    }

    public A getAttachActivity() {
        return mActivity;
    }

    public Handler getHandler() {
        return HANDLER;
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Posts at an absolute uptime with this fragment as token; a negative delay counts as 0.
        return HANDLER.postAtTime(runnable, this, android.os.SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    @Override
    public <V extends View> V findViewById(int id) {
        // Looks only inside the kept root view, so it returns null before inflation or after
        // onDestroy.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    public void setClickListeners(int... ids) {
        setOnClickListener(ids);
    }

    public void setOnClick(int... ids) {
        setOnClickListener(ids);
    }

    // Arguments

    public String getString(String key) {
        Bundle bundle = getArguments();
        return bundle == null ? null : bundle.getString(key);
    }

    public String getStringArg(String key) {
        return getString(key);
    }

    public String getStringArgument(String key) {
        return getString(key);
    }

    public int getInt(String key) {
        Bundle bundle = getArguments();
        return bundle == null ? 0 : bundle.getInt(key);
    }

    public int getIntArgument(String key) {
        return getInt(key);
    }

    /** URL-encodes (UTF-8) a value sent inside a request parameter. */
    public static String encodeParam(String text) {
        return BaseActivity.encodeParam(text);
    }

    public static String toRequestParam(String text) {
        return encodeParam(text);
    }

    public static String wrapJson(String text) {
        return encodeParam(text);
    }

    /** A parent (LOGIN_JZID) or a teacher (LOGIN_UID) is signed in. */
    public boolean isLogin() {
        // Signed in when either saved id is non-empty; TextUtils.isEmpty treats null and "" alike.
        return !TextUtils.isEmpty(SPStaticUtils.getString("LOGIN_JZID"))
                || !TextUtils.isEmpty(SPStaticUtils.getString("LOGIN_UID"));
    }

    public void toast(CharSequence text) {
        // Skipped without error while no activity is attached.
        if (mActivity != null) {
            mActivity.toast(text);
        }
    }

    public void showToast(String text) {
        toast(text);
    }

    public void showDialog() {
        if (mActivity != null) {
            mActivity.showDialog();
        }
    }

    public void showDialog(String message) {
        if (mActivity != null) {
            mActivity.showDialog(message);
        }
    }

    public void hideDialog() {
        if (mActivity != null) {
            mActivity.hideDialog();
        }
    }

    public void dismissDialog() {
        hideDialog();
    }

    // OnHttpListener

    @Override
    public void onStart(Call call) {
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
}
