// Stand-in for com.blankj.utilcode.util.SPStaticUtils (utilcode, obfuscated name); calls the served class.
package d.e.a.d;

import com.blankj.utilcode.util.SPStaticUtils;

public final class b1 {

    private b1() {
    }

    public static String z(String key) {
        return SPStaticUtils.getString(key);
    }

    public static String B(String key, String defaultValue) {
        return SPStaticUtils.getString(key, defaultValue);
    }

    public static boolean i(String key) {
        return SPStaticUtils.getBoolean(key);
    }

    public static void T(String key, String value) {
        SPStaticUtils.put(key, value);
    }

    public static void b0(String key, boolean value) {
        SPStaticUtils.put(key, value);
    }
}
