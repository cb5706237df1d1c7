/*
 * A single shared instance that forwards to utilcode's tracking of open activities: it reads the
 * top activity or finishes all of them.
 */
package app.manager;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/** The app's open activities, as utilcode tracks them. */
public final class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    public void finishAllActivities() {
        ActivityUtils.finishAllActivities();
    }
}
