/*
 * Forwards each call to GsonUtils unchanged, so null or malformed input is handled as GsonUtils
 * handles it.
 */
package common.util;

import com.blankj.utilcode.util.GsonUtils;

/**
 * JSON through utilcode's GsonUtils (toJson / fromJson).
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GsonUtils.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GsonUtils.fromJson(json, type);
    }
}
