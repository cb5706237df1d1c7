package util.prefs;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * Readable twin of the SPStaticUtils calls (getString / put): the same default store.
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
