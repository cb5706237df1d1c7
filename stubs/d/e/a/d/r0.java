// Stand-in for com.blankj.utilcode.util.ObjectUtils (utilcode, obfuscated name); calls the served class.
package d.e.a.d;

import com.blankj.utilcode.util.ObjectUtils;

public final class r0 {

    private r0() {
    }

    public static boolean n(Object object) {
        return ObjectUtils.isEmpty(object);
    }

    public static boolean y(Object object) {
        return ObjectUtils.isNotEmpty(object);
    }
}
