// Stand-in for com.hjq.bar.style.CommonBarStyle (TitleBar), written from its callers.
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * The look of a com.hjq.bar.TitleBar: its background, views, sizes and paddings. A subclass
 * gives every value; TitleBar.setDefaultStyle makes it the style of the title bars made after.
 */
public abstract class CommonBarStyle {

    /** Background of the title bar. */
    public abstract Drawable getTitleBarBackground(Context context);

    /** Height in pixels of the line under the title bar. */
    public abstract int getLineSize(Context context);

    /** Drawable of the line under the title bar; null shows no line. */
    public abstract Drawable getLineDrawable(Context context);

    /** Background of the left and right views; null keeps none. */
    public abstract Drawable getChildBackground(Context context);

    /** Creates the left view. */
    public abstract TextView createLeftView(Context context);

    /** Creates the right view. */
    public abstract TextView createRightView(Context context);

    /** Creates the title view. */
    public abstract TextView createTitleView(Context context);

    /** Vertical padding in pixels of the left, title and right views. */
    public abstract int getChildVerticalPadding(Context context);

    /** Padding in pixels between a view's text and its icon. */
    public abstract int getChildIconPadding(Context context);

    /** Horizontal padding in pixels of the left, title and right views. */
    public abstract int getChildHorizontalPadding(Context context);

    /** Icon of the left (back) view. */
    public abstract Drawable getBackButtonDrawable(Context context);

    /** Text size in pixels of the title. */
    public abstract float getTitleSize(Context context);

    /** Text size in pixels of the left view. */
    public abstract float getLeftTitleSize(Context context);

    /** Text size in pixels of the right view. */
    public abstract float getRightTitleSize(Context context);
}
