// Stand-in for com.hjq.base.BaseActivity (AndroidProject), written from its callers.
package com.hjq.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.Random;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.base.action.ResourcesAction;

/**
 * Activity base: sets the layout m2() (getLayoutId), then calls r2() (initView) and o2()
 * (initData). Reads the intent extras (g1 = getString, G = getSerializable), posts to the main
 * thread (G0 = postDelayed) and starts activities for a result with a callback.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityAction, ClickAction, KeyboardAction, ResourcesAction {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        r2();
        o2();
    }

    protected void initLayout() {
        if (m2() > 0) {
            setContentView(m2());
        }
    }

    public abstract int m2();

    public abstract void r2();

    public abstract void o2();

    @Override
    public Context getContext() {
        return this;
    }

    @Nullable
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    public String g1(String key) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(key);
    }

    public Serializable G(String key) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getSerializable(key);
    }

    public boolean G0(Runnable runnable, long delayMillis) {
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    public void startActivityForResult(Intent intent, @Nullable OnActivityCallback callback) {
        int requestCode = new Random().nextInt(1 << 16);
        if (callback != null) {
            mActivityCallbacks.put(requestCode, callback);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        mActivityCallbacks.remove(requestCode);
        callback.a(resultCode, data);
    }

    @Override
    protected void onDestroy() {
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroy();
    }

    /** Result of an activity started with startActivityForResult(Intent, OnActivityCallback). */
    public interface OnActivityCallback {
        void a(int resultCode, @Nullable Intent data);
    }
}
