/*
 * Draws a row of six password boxes and puts a dot in the first length of them. The owner reports
 * how many digits are typed through setLength, which clamps the count and redraws. Sizes scale
 * with screen density: a 1 dp border, a 5 dp dot radius and a 45 dp default height.
 */
package com.edu.xpl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Six boxes for a pay password: a dot in each box already typed.
 */
public final class PasswordView extends View {

    private static final int PASSWORD_COUNT = 6;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int length;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Pixels per dp, e.g. 3.0 gives a 3 px border and a 15 px dot radius.
        density = getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.parseColor("#ECECEC"));
        dotPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only an exact height is honoured; wrap_content falls back to 45 dp, e.g. 135 px at
        // density 3. The width is always taken from the spec.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (45 * density);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its edge, so the frame is inset by half its width to keep the
        // outer border from being clipped.
        float half = strokePaint.getStrokeWidth() / 2;
        // E.g. width 600 px and a 3 px stroke: half is 1.5, each box (600 - 3) / 6 = 99.5 px wide.
        float boxWidth = (getWidth() - half * 2) / PASSWORD_COUNT;
        float height = getHeight();
        canvas.drawRect(half, half, getWidth() - half, height - half, strokePaint);
        // Five dividers split the frame into six boxes; they run the full height and are covered
        // by the frame's edges.
        for (int i = 1; i < PASSWORD_COUNT; i++) {
            canvas.drawLine(half + boxWidth * i, 0, half + boxWidth * i, height, strokePaint);
        }
        float radius = 5 * density;
        for (int i = 0; i < length; i++) {
            // Centres each dot in its box; with the numbers above, box 0's dot sits at x = 1.5 +
            // 49.75 = 51.25.
            canvas.drawCircle(half + boxWidth * i + boxWidth / 2, height / 2, radius, dotPaint);
        }
    }

    /**
     * Number of digits typed so far, 0 to 6.
     */
    public void setLength(int length) {
        // E.g. 8 becomes 6 and -1 becomes 0, so onDraw never draws more dots than boxes.
        this.length = Math.max(0, Math.min(PASSWORD_COUNT, length));
        invalidate();
    }
}
