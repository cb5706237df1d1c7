package util.prefs;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * Strings in utilcode's default SPStaticUtils store, the one that getString / put read and write.
 */
public final class SpUtils {

    private SpUtils() {
    }

    public static String getString(String key) {
        return SPStaticUtils.getString(key);
    }

    public static void putString(String key, String value) {
        SPStaticUtils.put(key, value);
    }
}
