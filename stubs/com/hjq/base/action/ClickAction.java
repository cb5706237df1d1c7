// Stand-in for com.hjq.base.action.ClickAction (AndroidProject), written from its callers.
package com.hjq.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * Click handling: X0 = setOnClickListener(@IdRes int...), n = setOnClickListener(View...).
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    default void X0(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    default void n(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /** Nothing by default: the class that implements it handles the click. */
    @Override
    default void onClick(View view) {
    }
}
