// Stand-in for com.scwang.smart.refresh.layout.constant.SpinnerStyle (SmartRefreshLayout, obfuscated d.m.a.a.b.b.c); the served styles.
package d.m.a.a.b.b;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class c_2 extends SpinnerStyle {

    /** Translate: moves with the content (the footer). */
    public static final SpinnerStyle a = SpinnerStyle.Translate;
    /** FixedBehind: stays behind the content (the material header). */
    public static final SpinnerStyle e = SpinnerStyle.FixedBehind;

    protected c_2(int ordinal, boolean front, boolean scale) {
        super(ordinal, front, scale);
    }
}
