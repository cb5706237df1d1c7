// Stand-in for com.blankj.utilcode.util.CacheDiskUtils (utilcode, obfuscated name); calls the served class.
package d.e.a.d;

import com.blankj.utilcode.util.CacheDiskUtils;

public final class j_2 {

    private static final j_2 INSTANCE = new j_2();

    private j_2() {
    }

    public static j_2 k() {
        return INSTANCE;
    }

    public String y(String key) {
        return CacheDiskUtils.getInstance().getString(key);
    }

    public void I(String key, String value) {
        CacheDiskUtils.getInstance().put(key, value);
    }
}
