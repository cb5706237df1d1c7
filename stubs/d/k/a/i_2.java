// Stand-in for com.gyf.immersionbar.ImmersionBar (ImmersionBar, obfuscated name); calls the served class.
package d.k.a;

import android.app.Activity;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Wraps the served ImmersionBar (a final class): the activity's status-bar hook returns this, and
 * init() applies it.
 */
public final class i_2 {

    private final ImmersionBar mBar;

    public i_2(ImmersionBar bar) {
        mBar = bar;
    }

    /** setTitleBar(Activity, View...). */
    public static void a2(Activity activity, View... views) {
        ImmersionBar.setTitleBar(activity, views);
    }

    /** hideBar(BarHide). */
    public i_2 N0(b_2 barHide) {
        mBar.hideBar(barHide.real());
        return this;
    }

    /** navigationBarColor(@ColorRes). */
    public i_2 g1(int colorRes) {
        mBar.navigationBarColor(colorRes);
        return this;
    }

    public void init() {
        mBar.init();
    }
}
