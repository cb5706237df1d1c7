// Stand-in for com.blankj.utilcode.util.AppUtils (utilcode, obfuscated name); calls the served class.
package d.e.a.d;

import com.blankj.utilcode.util.AppUtils;

public final class d_2 {

    private d_2() {
    }

    public static int E() {
        return AppUtils.getAppVersionCode();
    }

    public static String G() {
        return AppUtils.getAppVersionName();
    }
}
