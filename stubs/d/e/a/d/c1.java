// Stand-in for com.blankj.utilcode.util.SPUtils (utilcode, obfuscated name); calls the served class.
package d.e.a.d;

import com.blankj.utilcode.util.SPUtils;

public final class c1 {

    private static final c1 INSTANCE = new c1();

    private c1() {
    }

    public static c1 i() {
        return INSTANCE;
    }

    public String q(String key) {
        return SPUtils.getInstance().getString(key);
    }

    public void B(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public boolean e(String key) {
        return SPUtils.getInstance().getBoolean(key);
    }
}
