/*
 * Shows a full-screen splash with a one-second countdown and then routes the user to a home
 * screen. On first launch, a privacy dialog that cannot be cancelled must be confirmed before the
 * countdown starts, and the confirmation is saved so later launches go straight to the countdown.
 * SDK setup happens only when the countdown starts. Both the countdown's end and a tap on the skip
 * label open TeacherHomeActivity if a LOGIN_UID is stored, otherwise HomeActivity, and then finish
 * the splash.
 */
package com.edu.xpl.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.event.BuildInfo;
import app.ui.dialog.PrivacyDialogs;

import com.edu.xpl.R;
import com.blankj.utilcode.util.SPUtils;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.bugly.crashreport.CrashReport;

import com.blankj.utilcode.util.SPStaticUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;

/**
 *  闪屏页
 */
public final class SplashActivity extends BaseActivity {

    /**
     * Shows the remaining seconds and also acts as the tap target that skips the wait.
     */
    private ShapeTextView skipButton;
    /**
     * Stays null until startCountdown runs, for example while the first-launch dialog is still
     * open.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    public void initView() {
        skipButton = findViewById(R.id.tv_time_skip);
        setOnClickListener(R.id.tv_time_skip);
    }

    @Override
    public void initData() {

        // 首次启动先弹出确认框，确认后再开始倒计时
        if (!SPUtils.getInstance().getBoolean("FRIST_START_APP")) {
            // An absent key reads as false, so a fresh install shows the dialog; with cancel and
            // outside touches disabled, the OK button is the only way forward.
            new PrivacyDialogs.PrivacyDialogBuilder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setOnClickListener(R.id.tv_ui_ok, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                            // Saved before the countdown starts so the next launch goes straight
                            // to startCountdown.
                            SPUtils.getInstance().put("FRIST_START_APP", true);
                            startCountdown();
                        }
                    })
                    .show();
        } else {
            startCountdown();
        }

    }

    @Override
    @NonNull
    public ImmersionBar initStatusBar() {
        return super.initStatusBar().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    private void startCountdown() {
        // SDKs are set up here, so on first launch they start only after the dialog is confirmed.
        initSdk();

        // The total time equals the interval, so at most one tick runs; it shows 1000 / 1000 = 1,
        // giving "1s跳过", before onFinish.
        mCountDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipButton.setText(millisUntilFinished / 1000 + "s跳过");
            }

            @Override
            public void onFinish() {
                // A non-empty stored LOGIN_UID routes to the teacher home; any other case opens
                // HomeActivity.
                if (!TextUtils.isEmpty(SPStaticUtils.getString("LOGIN_UID"))) {
                    startActivity(TeacherHomeActivity.class);
                } else {
                    if (TextUtils.isEmpty(SPStaticUtils.getString("LOGIN_JZID"))) {

                    } else {

                    }
                    startActivity(HomeActivity.class);
                }

                // Finishing keeps the splash out of the back stack.
                finish();
            }
        }.start();
    }

    private void initSdk() {
        com.hjq.umeng.UmengClient.init(getApplication(), BuildInfo.isLogEnabled());
        CrashReport.initCrashReport(getApplication(), BuildInfo.getBuglyId(),
                BuildInfo.isDebug());
    }


    @Override
    @SingleClick
    public void onClick(View view) {
        // Uses the same routing as onFinish; the running timer is cancelled by onDestroy once
        // finish takes effect.
        if (view.getId() == R.id.tv_time_skip) {

            if (!TextUtils.isEmpty(SPStaticUtils.getString("LOGIN_UID"))) {
                startActivity(TeacherHomeActivity.class);
            } else {
                if (TextUtils.isEmpty(SPStaticUtils.getString("LOGIN_JZID"))) {

                } else {

                }
                startActivity(HomeActivity.class);
            }
            finish();
        }
    }

    @Override
    @Deprecated
    public void onDestroy() {
        super.onDestroy();
        // The timer is null if the activity is destroyed before the dialog is confirmed.
        if (mCountDownTimer == null) {
            return;
        }
        mCountDownTimer.cancel();
    }

    @Override
    public void handleTaskRoot() {
        // When the app is already running and the launcher starts it again, the splash is not the
        // task root; finishing returns the user to the existing task instead of replaying the
        // splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        super.handleTaskRoot();
    }

    /**
     * super is not called, so the splash can only be left through the countdown or the skip label.
     */
    @Override
    public void onBackPressed() {
        // 闪屏页屏蔽返回键
    }
}
