// Stand-in for com.gyf.immersionbar.BarHide (ImmersionBar, obfuscated name); maps to the served enum.
package d.k.a;

import com.gyf.immersionbar.BarHide;

public enum b_2 {
    FLAG_HIDE_BAR(BarHide.FLAG_HIDE_BAR);

    private final BarHide mReal;

    b_2(BarHide real) {
        mReal = real;
    }

    public BarHide real() {
        return mReal;
    }
}
