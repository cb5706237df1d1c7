/*
 * Detects the soft keyboard opening and closing in one activity and reports its height to an
 * optional callback. On each global layout pass it compares the window's visible frame with the
 * root view height. attach registers the instance for that activity's lifecycle events and for
 * layout passes. When that activity is destroyed, both registrations are removed and the
 * references are dropped, so no callback fires afterwards. keyboardShown makes the reports
 * edge-triggered: show fires once per opening and hide once per closing.
 */
package app.event;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener, Application.ActivityLifecycleCallbacks {
    private Activity activity;
    private View contentView;
    private int statusBarHeight;
    private boolean keyboardShown;
    @Nullable
    private KeyboardCallback listener;

    private KeyboardHeightObserver(Activity activity) {
        this.activity = activity;
        this.contentView = activity.findViewById(android.R.id.content);
        // Activity-level lifecycle registration exists only from Android 10; older versions
        // register on the Application, which reports every activity, hence the identity check in
        // onActivityDestroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.registerActivityLifecycleCallbacks(this);
        } else {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // If the platform dimen is not found, statusBarHeight stays 0 and nothing is subtracted
        // from reported heights.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
    }

    public static KeyboardHeightObserver attach(Activity activity) {
        return new KeyboardHeightObserver(activity);
    }

    public void setListener(@Nullable KeyboardCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the activity passed to attach triggers cleanup; destroy events from other
        // activities are ignored.
        if (this.activity == activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.activity.unregisterActivityLifecycleCallbacks(this);
            } else {
                this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
            this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.activity = null;
            this.contentView = null;
            this.listener = null;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        int visibleHeight = r.bottom - r.top;
        int screenHeight = contentView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visibleHeight;
        // The keyboard counts as shown when it covers more than a quarter of the root height: with
        // a root of 2000px and a visible 1200px, 800 > 500, so show fires.
        if (!keyboardShown && keyboardHeight > screenHeight / 4) {
            keyboardShown = true;
            // keyboardShown still flips without a listener, so a listener set while the keyboard
            // is up gets no show, only the next hide.
            if (this.listener == null) {
                return;
            }
            // Without FLAG_FULLSCREEN the visible frame also excludes the status bar, so its
            // height is taken off to leave just the keyboard, e.g. 800 - 60 = 740.
            if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                this.listener.onKeyboardShow(keyboardHeight - this.statusBarHeight);
                return;
            }
            this.listener.onKeyboardShow(keyboardHeight);
        } else {
            // Hide fires only on the change from shown to covering less than a quarter; exactly a
            // quarter keeps the shown state.
            if (!this.keyboardShown || keyboardHeight >= screenHeight / 4) {
                return;
            }
            this.keyboardShown = false;
            if (this.listener == null) {
                return;
            }
            this.listener.onKeyboardHide();
        }
    }

    public interface KeyboardCallback {
        void onKeyboardShow(int height);

        void onKeyboardHide();
    }
}
