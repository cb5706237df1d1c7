// Stand-in for com.blankj.utilcode.util.PathUtils (utilcode, obfuscated name); calls the served class.
package d.e.a.d;

import com.blankj.utilcode.util.PathUtils;

public final class s0 {

    private s0() {
    }

    public static String A() {
        return PathUtils.getExternalAppCachePath();
    }
}
