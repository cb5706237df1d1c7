/*
 * Demonstrates the status layout states. The menu opens when the screen starts and again from the
 * title bar's right view, and each item switches the StatusLayout through the StatusCallback
 * methods. The choice comes back through StatusMenuListener into onMenuItemSelected.
 */
package com.edu.xpl.ui.activity;

import androidx.core.content.ContextCompat;

import com.edu.xpl.R;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.bar.TitleBar;

import app.action.StatusCallback;
import app.base.BaseActivity;
import app.ui.dialog.MenuDialog;
import app.ui.listener.StatusMenuListener;
import app.ui.listener.StatusRetryListener;
import com.hjq.base.BaseDialog;

/**
 * 状态布局演示（template screen）: the title bar's right view opens a menu of the states.
 */
public final class StatusActivity extends BaseActivity implements StatusCallback {
    private StatusLayout statusLayout;

    @Override
    public int getLayoutId() {
        return R.layout.status_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.layout_status);
    }

    @Override
    public void initData() {
        showMenu();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        showMenu();
    }

    private void showMenu() {
        new MenuDialog.Builder(this)
                .setList("加载中", "请求错误", "空数据提示", "自定义提示")
                .setListener(new StatusMenuListener(this))
                .show();
    }

    public void onMenuItemSelected(BaseDialog dialog, int position, Object item) {
        // Positions follow the order of setList in showMenu, so adding or reordering menu items
        // must change these cases too; unknown positions do nothing.
        switch (position) {
            case 0:
                showLoading();
                // The loading state ends by itself after 2500 ms so the demo does not stay
                // loading.
                postDelayed(this::showComplete, 2500);
                break;
            case 1:
                showError(new StatusRetryListener(this));
                break;
            case 2:
                showEmpty();
                break;
            case 3:
                showLayout(ContextCompat.getDrawable(this, R.drawable.zanwu), "暂无数据", null);
                break;
            default:
                break;
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
