// Stand-in for com.blankj.utilcode.util.ConvertUtils (utilcode, obfuscated name); calls the served class.
package d.e.a.d;

import com.blankj.utilcode.util.ConvertUtils;

public final class v {

    private v() {
    }

    public static int w(float dpValue) {
        return ConvertUtils.dp2px(dpValue);
    }
}
