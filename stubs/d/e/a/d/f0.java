// Stand-in for com.blankj.utilcode.util.GsonUtils (utilcode, obfuscated name); calls the served class.
package d.e.a.d;

import com.blankj.utilcode.util.GsonUtils;

public final class f0 {

    private f0() {
    }

    public static <T> T h(String json, Class<T> type) {
        return GsonUtils.fromJson(json, type);
    }

    public static String v(Object object) {
        return GsonUtils.toJson(object);
    }
}
