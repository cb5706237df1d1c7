// Stand-in for com.hjq.widget.view.PressAlphaTextView (AndroidProject widget), written from its callers.
package com.hjq.widget.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that turns half transparent while it is pressed.
 */
public class PressAlphaTextView extends AppCompatTextView {

    public PressAlphaTextView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
