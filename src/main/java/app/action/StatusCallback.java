/*
 * Gives any class that can hand over a StatusLayout a set of state calls (loading, empty, error,
 * hint, content) by forwarding each default method, with itself, to StatusCallbacks, which does
 * the work on that layout. Implementers supply only getStatusLayout; every other method works as
 * it stands, and several are aliases of one another.
 */
package app.action;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.edu.xpl.widget.StatusLayout;

/**
 * 状态布局意图：加载中、空数据、错误、内容（bodies in StatusCallbacks）
 */
public interface StatusCallback {

    /**
     * Read afresh by each state call, so it must return a ready, non-null layout before the first
     * one.
     */
    StatusLayout getStatusLayout();

    default void showLoading() {
        StatusCallbacks.showLoading(this);
    }

    default void showLoading(@StringRes int resId) {
        StatusCallbacks.showLoading(this, resId);
    }

    default void showProgress(int id) {
        StatusCallbacks.showProgress(this, id);
    }

    default void showProgress(@DrawableRes int imgResId, @StringRes int resId) {
        StatusCallbacks.showProgress(this, imgResId, resId);
    }

    default void showComplete() {
        StatusCallbacks.showComplete(this);
    }

    default void showContent() {
        StatusCallbacks.showContent(this);
    }

    default void showEmpty() {
        StatusCallbacks.showEmpty(this);
    }

    default void showEmpty(@DrawableRes int drawableId) {
        StatusCallbacks.showEmpty(this, drawableId);
    }

    /**
     * Unlike the other showEmpty forms, this one goes straight to showLayout with both the icon
     * and the string; a 0 for either leaves that part empty.
     */
    default void showEmpty(@DrawableRes int drawableId, @StringRes int stringId) {
        StatusCallbacks.showLayout(this, drawableId, stringId);
    }

    default void showEmpty(Drawable drawable, CharSequence hint, StatusLayout.StatusListener listener) {
        StatusCallbacks.showEmpty(this, drawable, hint, listener);
    }

    /**
     * Same as showEmpty(int), as is showEmptyResource: the icon with no hint and no retry
     * listener.
     */
    default void showEmptyImage(@DrawableRes int drawableId) {
        showEmpty(drawableId);
    }

    default void showEmptyResource(@DrawableRes int drawableId) {
        showEmpty(drawableId);
    }

    default void showError(StatusLayout.StatusListener listener) {
        StatusCallbacks.showError(this, listener);
    }

    default void showError(String message) {
        StatusCallbacks.showError(this, message);
    }

    /**
     * Same in effect as showLayout with the same three arguments.
     */
    default void showError(@DrawableRes int drawableId, @StringRes int stringId, StatusLayout.StatusListener listener) {
        StatusCallbacks.showError(this, drawableId, stringId, listener);
    }

    default void showHint(String hint) {
        StatusCallbacks.showHint(this, hint);
    }

    default void showLayout(@DrawableRes int drawableId) {
        StatusCallbacks.showLayout(this, drawableId);
    }

    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId) {
        StatusCallbacks.showLayout(this, drawableId, stringId);
    }

    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, StatusLayout.StatusListener listener) {
        StatusCallbacks.showLayout(this, drawableId, stringId, listener);
    }

    default void showLayout(Drawable drawable, CharSequence hint, StatusLayout.StatusListener listener) {
        StatusCallbacks.showLayout(this, drawable, hint, listener);
    }
}
