/*
 * Carries out each StatusCallback state on the caller's StatusLayout. The calls end in
 * showLoading(self, int), which shows the layout as a progress state with no retry listener, or in
 * showLayout(self, Drawable, CharSequence, listener), which shows a still icon, a hint and an
 * optional retry listener; showComplete, and showContent through it, hide the layout instead.
 * Resource ids of 0 mean none and become null before they reach the layout.
 */
package app.action;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.edu.xpl.R;
import com.edu.xpl.widget.StatusLayout;

/**
 * Bodies of the StatusCallback default methods.
 */
public final class StatusCallbacks {

    private StatusCallbacks() {
    }

    public static void showLoading(StatusCallback self) {
        showLoading(self, 0);
    }

    /** Progress wheel with the hint string resId (0 = no hint). */
    public static void showLoading(StatusCallback self, int resId) {
        StatusLayout layout = self.getStatusLayout();
        layout.show();
        // A retry listener left by an earlier error state is dropped before the progress state
        // shows.
        layout.setOnRetryListener(null);
        layout.setLoading(true);
        layout.setHint(resId);
    }

    public static void showProgress(StatusCallback self, int id) {
        showLoading(self, id);
    }

    public static void showProgress(StatusCallback self, int imgResId, int resId) {
        showLoading(self, resId);
    }

    public static void showComplete(StatusCallback self) {
        self.getStatusLayout().hide();
    }

    public static void showContent(StatusCallback self) {
        showComplete(self);
    }

    public static void showEmpty(StatusCallback self) {
        // With no argument the empty state uses the zanwu drawable and no hint.
        showEmpty(self, R.drawable.zanwu);
    }

    public static void showEmpty(StatusCallback self, int drawableId) {
        showLayout(self, drawableId, 0, null);
    }

    public static void showEmpty(StatusCallback self, Drawable drawable, CharSequence hint, StatusLayout.StatusListener listener) {
        showLayout(self, drawable, hint, listener);
    }

    public static void showError(StatusCallback self, StatusLayout.StatusListener listener) {
        // No icon; a fixed failure-and-retry hint is shown, with the listener attached for the
        // retry tap.
        showLayout(self, null, "加载失败，点击重试", listener);
    }

    public static void showError(StatusCallback self, String message) {
        showLayout(self, null, message, null);
    }

    public static void showError(StatusCallback self, int drawableId, int stringId, StatusLayout.StatusListener listener) {
        showLayout(self, drawableId, stringId, listener);
    }

    public static void showHint(StatusCallback self, String hint) {
        showLayout(self, null, hint, null);
    }

    public static void showLayout(StatusCallback self, int drawableId) {
        showLayout(self, drawableId, 0, null);
    }

    public static void showLayout(StatusCallback self, int drawableId, int stringId) {
        showLayout(self, drawableId, stringId, null);
    }

    public static void showLayout(StatusCallback self, int drawableId, int stringId, StatusLayout.StatusListener listener) {
        StatusLayout layout = self.getStatusLayout();
        // Each 0 id becomes null instead of a resource lookup, e.g. showLayout(self,
        // R.drawable.zanwu, 0, null) loads the drawable but passes a null hint; resources come
        // from the layout's own context.
        showLayout(self, drawableId == 0 ? null : ContextCompat.getDrawable(layout.getContext(), drawableId),
                stringId == 0 ? null : layout.getContext().getString(stringId), listener);
    }

    /** Shows the status view with an icon, a hint and, when given, a retry listener. */
    public static void showLayout(StatusCallback self, Drawable drawable, CharSequence hint, StatusLayout.StatusListener listener) {
        StatusLayout layout = self.getStatusLayout();
        layout.show();
        // Turns off any progress state that showLoading left on.
        layout.setLoading(false);
        layout.setIcon(drawable);
        layout.setHint(hint);
        // A null listener replaces one set earlier, so only the calls given a listener keep a
        // retry action.
        layout.setOnRetryListener(listener);
    }
}
