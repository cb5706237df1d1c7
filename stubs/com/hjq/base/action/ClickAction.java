// Stand-in for com.hjq.base.action.ClickAction (AndroidProject), written from its callers.
package com.hjq.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * Click handling: this listens to the views given by id or as views.
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    default void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /** Nothing by default: the class that implements it handles the click. */
    @Override
    default void onClick(View view) {
    }
}
