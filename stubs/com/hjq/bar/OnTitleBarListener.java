// Stand-in for com.hjq.bar.OnTitleBarListener (TitleBar), written from its callers.
package com.hjq.bar;

/**
 * Clicks on a TitleBar's views.
 */
public interface OnTitleBarListener {

    /** The left view was clicked. */
    default void onLeftClick(TitleBar titleBar) {
    }

    /** The right view was clicked. */
    default void onRightClick(TitleBar titleBar) {
    }
}
