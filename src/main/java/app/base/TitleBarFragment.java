/*
 * Title-bar fragment that calls onLoadData on every resume, after BaseFragment's first-resume lazy
 * load, and sends title-bar left and right clicks to onLeftClick and onRightClick, both empty by
 * default.
 */
package app.base;

import com.hjq.bar.TitleBar;

/**
 * 带标题栏的 Fragment：i = 标题栏左键，j = 标题栏右键；每次回到前台时 onLoadData
 */
public abstract class TitleBarFragment<A extends BaseActivity> extends BaseFragment2<A> {

    @Override
    public void onResume() {
        super.onResume();
        onLoadData();
    }

    public void onLoadData() {
    }

    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public void onTitleBarLeftClick(TitleBar titleBar) {
        onLeftClick(titleBar);
    }

    @Override
    public void onTitleBarRightClick(TitleBar titleBar) {
        onRightClick(titleBar);
    }

    public void onLeftClick(TitleBar titleBar) {
    }

    public void onRightClick(TitleBar titleBar) {
    }
}
