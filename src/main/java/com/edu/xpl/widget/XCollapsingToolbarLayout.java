package com.edu.xpl.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * CollapsingToolbarLayout that reports when its scrim shows or hides.
 */
public final class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    @Nullable
    private OffsetChangedListener listener;
    private boolean scrimsShown;

    public XCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public XCollapsingToolbarLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCollapsingToolbarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        // Called on every offset change; the listener hears only real changes.
        if (scrimsShown == shown) {
            return;
        }
        scrimsShown = shown;
        if (listener != null) {
            listener.onOffsetChanged(this, shown);
        }
    }

    public boolean isScrimsShown() {
        return scrimsShown;
    }

    public void setOffsetChangedListener(@Nullable OffsetChangedListener listener) {
        this.listener = listener;
    }

    public interface OffsetChangedListener {

        /**
         * @param isOpen true while the scrim shows (the bar is collapsed)
         */
        void onOffsetChanged(XCollapsingToolbarLayout layout, boolean isOpen);
    }
}
