package app.event;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.edu.xpl.R;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws a load-more footer. While loading, three dots bounce with staggered phases and are redrawn
 * every frame; once no-more-data is set, grey centered text is drawn instead. onStartAnimator
 * records the start time and sets animating. dispatchDraw derives each dot's position from the
 * elapsed time and requests another frame while animating, and onFinish stops the animation and
 * resets the paint to the normal color. setPrimaryColors lets the refresh layout theme the dots
 * and the normal color unless the matching setter was called explicitly.
 */
public final class LoadingFooterView
        extends SimpleComponent
        implements RefreshFooter {
    /**
     * Drives the redraw loop: dispatchDraw calls postInvalidate only while this is true.
     */
    private boolean animating = false;
    private boolean colorChanged;
    private final Paint paint;
    /**
     * Measured once at the sp_14 text size; it stays valid because the paint's text size never
     * changes afterwards.
     */
    private final float textWidth;
    private final float spacing;
    private int normalColor = 0xffeeeeee;
    private boolean customColorSet;
    /**
     * Dot i is drawn with colors[i % colors.length], so a one-element array paints all three dots
     * the same color.
     */
    private int[] colors = {0xff30b399, 0xffff4600, 0xff142dcc};
    private long startTime = 0;
    private final TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private boolean noMoreData;

    public LoadingFooterView(Context context) {
        this(context, null);
    }

    public LoadingFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        setMinimumHeight((int) getResources().getDimension(R.dimen.dp_60));

        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        mSpinnerStyle = SpinnerStyle.Translate;
        spacing = getResources().getDimension(R.dimen.dp_2);
        paint.setTextSize(getResources().getDimension(R.dimen.sp_14));
        textWidth = paint.measureText(getContext().getString(R.string.common_no_more_data));
    }

    @Override

    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return true;
    }

    public LoadingFooterView setSingleColor(@ColorInt int colorCompat) {
        colors = new int[] {colorCompat};
        customColorSet = true;
        if (animating) {
            paint.setColor(colorCompat);
        }
        return this;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (!customColorSet && colors.length > 1) {
            setSingleColor(colors[0]);
            // setSingleColor marks the colors as custom, so the flag is reset here to keep theme
            // colors from blocking later theme updates; only a direct setSingleColor call keeps it
            // set.
            customColorSet = false;
        }
        if (!colorChanged) {
            if (colors.length > 1) {
                setNormalColor(colors[1]);
            } else if (colors.length > 0) {
                // With a single theme color, the normal color is 0x99ffffff, which is white at
                // alpha 0x99, composited over that color, and the dot colors stay unchanged
                // because the block above needs at least two colors.
                setNormalColor(ColorUtils.compositeColors(0x99ffffff, colors[0]));
            }
            // As above, this reset means only a direct setNormalColor call stops later themes from
            // replacing the normal color.
            colorChanged = false;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        if (noMoreData) {
            paint.setColor(0xff898989);
            canvas.drawText(getContext().getString(R.string.common_no_more_data),
                            (width - textWidth) / 2,
                            (height - paint.getTextSize()) / 2f,
                            paint);
        } else {
            // The middle dot (i = 1) lands exactly at width/2. For example, width 1080, height 180
            // and spacing 5 give size (180 - 10) / 7 ≈ 24.3, dot centres ≈ 486.4, 540 and 593.6,
            // and a circle radius ≈ 8.1.
            float radius = Math.min(width, height), size = (radius - spacing * 2) / 7, x = width / 2f - (size * 2 + spacing);
            float y = height / 2f;
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < 3; i++) {
                float percent;
                // Each dot lags by 120 ms times (i + 1) and repeats every 750 ms, and it stays at
                // phase 0 until its delay has passed.
                long time = currentTime - startTime - 120 * (i + 1);
                if (time > 0) {
                    percent = time % 750 / 750f;
                } else {
                    percent = 0;
                }
                percent = interpolator.getInterpolation(percent);
                canvas.save();
                // Before the half period the offset runs from -10 to -3 px, and after it from +3
                // to +10 px, so each dot jumps across the centre line at the half phase.
                canvas.translate(x + size * 2 * i + spacing * i, percent < 0.5f ? y - 10f * (1 - percent * 2 * 0.7f) : y + 10f * (0.7f * 2 * percent - 0.4f));
                paint.setColor(colors[i % colors.length]);
                canvas.drawCircle(0, 0, size / 3, paint);
                canvas.restore();
            }
        }
        if (animating) {
            postInvalidate();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        animating = false;
        startTime = 0;
        paint.setColor(normalColor);
        return 0;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        if (animating) {
            return;
        }
        // The early return keeps a repeated start from resetting the clock; this invalidate
        // triggers the first frame, and dispatchDraw keeps the loop going after that.
        invalidate();
        animating = true;
        startTime = System.currentTimeMillis();
    }

    public LoadingFooterView setNormalColor(@ColorInt int colorCompat) {
        normalColor = colorCompat;
        colorChanged = true;
        // While animating, the paint keeps the dot colors; the normal color is applied when onFinish ends
        // the animation.
        if (!animating) {
            paint.setColor(colorCompat);
        }
        return this;
    }

    public LoadingFooterView setInterpolator(SpinnerStyle style) {
        this.mSpinnerStyle = style;
        return this;
    }
}
