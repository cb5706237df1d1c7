/*
 * Fragment base that, before BaseFragment runs initView, finds the first TitleBar in the new view
 * and routes its left and right clicks to the overridable onTitleBarLeftClick and
 * onTitleBarRightClick. By default the left click goes to TitleBarHelper, whose shown body is
 * empty, and the right click does nothing.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;

import app.action.TitleBarHelper;

/**
 * Fragment 基类（带标题栏左键回调、懒加载开关）
 */
public abstract class BaseFragment2<A extends BaseActivity> extends BaseFragment<A> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, also when BaseFragment hands back its kept view, so the
        // same bar just gets its listener set again.
        TitleBar titleBar = BaseActivity.findTitleBar(view);
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
                @Override
                public void onLeftClick(TitleBar bar) {
                    onTitleBarLeftClick(bar);
                }

                @Override
                public void onRightClick(TitleBar bar) {
                    onTitleBarRightClick(bar);
                }
            });
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public void onTitleBarLeftClick(TitleBar titleBar) {
        TitleBarHelper.onTitleBarLeftClick(this, titleBar);
    }

    public void onTitleBarRightClick(TitleBar titleBar) {
    }

    public boolean isAppBarExpanded() {
        return false;
    }

    public boolean isPullRefreshEnabled() {
        return false;
    }

    public boolean isImmersiveDisabled() {
        return false;
    }

    public Context getAttachContext() {
        return getContext();
    }

    public A getHomeActivity() {
        return getAttachActivity();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void showLoading() {
        showDialog();
    }

    public void setOnClickListeners(int... ids) {
        setOnClickListener(ids);
    }
}
