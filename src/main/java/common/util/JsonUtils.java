package common.util;

import com.blankj.utilcode.util.GsonUtils;

/**
 * Readable twin of the GsonUtils calls (toJson / fromJson).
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
