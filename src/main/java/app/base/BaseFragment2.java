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
 * Obfuscated names kept for the callers: x4 = getLayoutId, z4 = initView, y4 = initData,
 * X0 = setOnClickListener, g1 = getString(key).
 */
public abstract class BaseFragment2<A extends BaseActivity> extends BaseFragment<A> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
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

    @Override
    public int getLayoutId() {
        return x4();
    }

    @Override
    public void initView() {
        z4();
    }

    @Override
    public void initData() {
        y4();
    }

    public int x4() {
        return 0;
    }

    public void z4() {
    }

    public void y4() {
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

    public String g1(String key) {
        return getString(key);
    }
}
