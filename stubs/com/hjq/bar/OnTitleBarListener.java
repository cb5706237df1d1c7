// Stand-in for com.hjq.bar.OnTitleBarListener (TitleBar), written from its callers.
package com.hjq.bar;

/**
 * Clicks on a TitleBar's views; obfuscated names as the callers override them.
 */
public interface OnTitleBarListener {

    /** The left view was clicked. */
    default void i(TitleBar titleBar) {
    }

    /** The right view was clicked. */
    default void j(TitleBar titleBar) {
    }
}
