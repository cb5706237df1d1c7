package app.event;

import com.blankj.utilcode.util.AppUtils;

/** The build's settings, read from the installed app. */
public final class BuildInfo {

    private BuildInfo() {
    }

    /** True for a debuggable build. */
    public static boolean isDebug() {
        return AppUtils.isAppDebug();
    }

    /** Logging is on in debuggable builds only. */
    public static boolean isLogEnabled() {
        return isDebug();
    }

    public static boolean isLoggingEnabled() {
        return isLogEnabled();
    }

    public static String getBuglyId() {
        return "YOUR_BUGLY_APP_ID"; // 替换为您自己的 Bugly AppID
    }

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }
}
