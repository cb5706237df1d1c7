/*
 * Writes messages to logcat at a chosen level, splitting any message longer than MAX_LENGTH
 * characters into numbered parts. The public methods drop a null message, except logException,
 * which logs an empty line instead. They then go through printChunked, which splits the text, and
 * printLog, which maps the level to the matching Log call.
 */
package app.event;

import android.util.Log;

public final class LongLog {
    private static final String TAG = "LongLogUtils";
    private static final int MAX_LENGTH = 4000; // 单条日志最大长度
    private static final boolean ENABLED = true; // 是否启用日志

    private LongLog() {
    }

    /**
     * DEBUG 级别日志（默认 TAG）
     */
    public static void logDebug(String message) {
        logDebug(TAG, message);
    }

    /**
     * DEBUG 级别日志
     */
    public static void logDebug(String tag, String message) {
        if (!ENABLED || message == null) return;
        printChunked(tag, message, Log.DEBUG);
    }

    /**
     * ERROR 级别日志
     */
    public static void logError(String tag, String message) {
        if (!ENABLED || message == null) return;
        printChunked(tag, message, Log.ERROR);
    }

    /**
     * 打印异常日志
     */
    public static void logException(String tag, String contextMessage, Throwable e) {
        if (!ENABLED) return;

        // A null context still produces an empty log line ahead of the exception entry.
        String safeContext = contextMessage == null ? "" : contextMessage;
        printChunked(tag, safeContext, Log.ERROR);


        if (e != null) {
            // The three-argument Log.e appends the throwable's stack trace; this entry is not
            // split.
            Log.e(tag, "Exception:", e);
        }
    }

    /**
     * WARN 级别日志
     */
    public static void logWarn(String tag, String message) {
        if (!ENABLED || message == null) return;
        printChunked(tag, message, Log.WARN);
    }

    /**
     * 底层调用 android.util.Log 的统一方法
     */
    private static void printLog(String tag, String msg, int level) {
        switch (level) {
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
            default:
                Log.d(tag, msg); // 默认当 DEBUG
        }
    }

    /**
     * 分段打印长日志
     */
    private static void printChunked(String tag, String message, int level) {
        int length = message.length();
        if (length <= MAX_LENGTH) {
            printLog(tag, message, level);
            return;
        }

        // Ceiling division: 9000 characters give (9000 + 3999) / 4000 = 3 parts.
        int chunkCount = (length + MAX_LENGTH - 1) / MAX_LENGTH;
        // %%d survives this first format as %d, so the template becomes e.g. "[%d/3] " and each
        // part fills in its own number.
        String prefixTemplate = String.format("[%%d/%d] ", chunkCount);

        int start = 0;
        int chunkIndex = 0;

        while (start < length) {
            // The last part takes whatever remains: for 9000 characters the ranges are 0–4000,
            // 4000–8000 and 8000–9000.
            int end = Math.min(start + MAX_LENGTH, length);

            String chunkContent = message.substring(start, end);

            String prefix = String.format(prefixTemplate, chunkIndex + 1);
            String chunkMessage = prefix + chunkContent;

            printLog(tag, chunkMessage, level);

            start += MAX_LENGTH;
            chunkIndex++;
        }
    }
}
