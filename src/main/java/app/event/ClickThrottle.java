package app.event;

import android.os.SystemClock;

/** Tells a second press that follows the first within two seconds. */
public final class ClickThrottle {

    private static final long INTERVAL = 2000;

    private static long sLastTime;

    private ClickThrottle() {
    }

    public static boolean isRapidClick() {
        long now = SystemClock.elapsedRealtime();
        boolean rapid = sLastTime != 0 && now - sLastTime < INTERVAL;
        sLastTime = rapid ? 0 : now;
        return rapid;
    }
}
