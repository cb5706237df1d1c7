package app.util;

import com.blankj.utilcode.util.ConvertUtils;

public final class FormatUtils {

    private FormatUtils() {
    }

    /** Size in bytes as text, e.g. "1.50MB". */
    public static String formatFileSize(long size) {
        return ConvertUtils.byte2FitMemorySize(size, 2);
    }
}
