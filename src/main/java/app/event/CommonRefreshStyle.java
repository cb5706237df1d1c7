/*
 * Configures the app's title bars by overriding the CommonBarStyle hooks. The background is a
 * solid primary color, the left and right slots are pressable text views, the title is a plain
 * AppCompat text view and the back icon is a left arrow. Every color, size and drawable comes from
 * app resources.
 */
package app.event;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.edu.xpl.R;

import com.hjq.bar.style.CommonBarStyle;
import com.hjq.widget.view.PressAlphaTextView;
import androidx.core.content.ContextCompat;

/**
 * Supplies colors, sizes, drawables and text views to CommonBarStyle from app resources. Sizes are read from
 * dp or sp dimensions at call time.
 */
public final class CommonRefreshStyle extends CommonBarStyle {

    @Override
    public Drawable getTitleBarBackground(Context context) {
        // A new ColorDrawable is built on each call from the resolved color int, so callers never
        // share one drawable instance.
        return new ColorDrawable(ContextCompat.getColor(context, R.color.common_primary_color));
    }

    @Override
    public int getLineSize(Context context) {
        // getDimension returns pixels already scaled for screen density, and the int cast
        // truncates; for example, 2dp at density 2.625 gives 5.25, which becomes 5 px.
        return (int) context.getResources().getDimension(R.dimen.dp_2);
    }

    @Override
    public Drawable getLineDrawable(Context context) {
        return null;
    }

    @Override
    public Drawable getChildBackground(Context context) {
        return null;
    }

    @Override
    public TextView createLeftView(Context context) {
        // The left and right slots use the same pressable text view type, while the title uses a
        // plain AppCompatTextView.
        return new PressAlphaTextView(context);
    }

    @Override
    public TextView createRightView(Context context) {
        return new PressAlphaTextView(context);
    }

    @Override
    public TextView createTitleView(Context context) {
        return new AppCompatTextView(context);
    }

    @Override
    public int getChildVerticalPadding(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_2);
    }

    @Override
    public int getChildIconPadding(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_2);
    }

    @Override
    public int getChildHorizontalPadding(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_14);
    }

    @Override
    public Drawable getBackButtonDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.arrows_left_ic);
    }

    @Override
    public float getTitleSize(Context context) {
        // Text sizes stay as float pixels and are not truncated; for an sp dimension, getDimension
        // also applies the user's font scale.
        return context.getResources().getDimension(R.dimen.sp_15);
    }

    @Override
    public float getLeftTitleSize(Context context) {
        return context.getResources().getDimension(R.dimen.sp_13);
    }

    @Override
    public float getRightTitleSize(Context context) {
        return context.getResources().getDimension(R.dimen.sp_13);
    }
}
