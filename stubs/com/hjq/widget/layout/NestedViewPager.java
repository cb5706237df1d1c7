// Stand-in for com.hjq.widget.layout.NestedViewPager (AndroidProject widget), written from its callers.
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager placed inside a nested scrolling parent; the callers use only the ViewPager API.
 */
public class NestedViewPager extends ViewPager {

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
