package common.util;

import com.blankj.utilcode.util.GsonUtils;

/**
 * JSON through utilcode's GsonUtils (the calls f0.v / f0.h make).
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
