/*
 * A pull-to-refresh header for SmartRefreshLayout that draws a circular Material progress spinner
 * and an optional wave background. The constructor builds the spinner child and reads the XML
 * attributes. The refresh layout then calls onInitialized, onStateChanged, onMoving while the
 * header is pulled, onStartAnimator when refreshing begins and onFinish when it ends. onMoving
 * stores the wave geometry in waveBase and waveHeight, which dispatchDraw reads, and sets the
 * spinner's arc, arrow, rotation, position and alpha. state and finished decide whether movement
 * updates the spinner. onMeasure sizes the spinner to circleSize and onLayout parks it just above
 * the header's top edge, so that translation brings it into view.
 */
package app.event;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.edu.xpl.R;

import com.scwang.smart.refresh.header.material.CircleImageView;
import com.scwang.smart.refresh.header.material.MaterialProgressDrawable;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public final class MaterialHeader extends SimpleComponent implements RefreshHeader {
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_SCALE = 1;
    public static final int BACKGROUND_COLOR = 0xfffafafa;
    /**
     * Upper limit of the spinner's arc trim, as a fraction of a full circle, reached at full pull
     * tension.
     */
    public static final float MAX_ARC = 0.8f;

    public ImageView progressView;
    public Path wavePath;
    public Paint wavePaint;

    public MaterialProgressDrawable progressDrawable;

    /**
     * Side of the square spinner in pixels, used by onMeasure and the pull math in onMoving;
     * setStyle can change it.
     */
    public int circleSize;
    public boolean showWave = false;
    /**
     * When false, onInitialized asks the kernel not to translate the content for this header.
     */
    public boolean autoScale = true;
    /**
     * Pull distance beyond the header height; it pushes the wave's control point down in
     * dispatchDraw.
     */
    public int waveHeight;
    /**
     * Depth of the wave's edges, the pull offset capped at the header height.
     */
    public int waveBase;
    public RefreshState state;
    /**
     * Set by onFinish and cleared when a new pull starts, so the retracting header stops updating
     * the spinner unless the user is dragging.
     */
    public boolean finished;


    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mSpinnerStyle = SpinnerStyle.FixedBehind;

        setMinimumHeight((int) getResources().getDimension(R.dimen.dp_100));
        progressDrawable = new MaterialProgressDrawable(this);
        progressDrawable.setColorSchemeColors(0xff0099cc, 0xffff4444, 0xff669900, 0xffaa66cc, 0xffff8800);
        progressView = new CircleImageView(context, BACKGROUND_COLOR);
        progressView.setImageDrawable(progressDrawable);
        // The spinner starts fully transparent; onMoving fades it in as the pull grows.
        progressView.setAlpha(0);
        addView(progressView);
        circleSize = (int) getResources().getDimension(R.dimen.dp_40);
        wavePath = new Path();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        // 按 MaterialHeader 样式数组的下标读取属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaterialHeader);
        // The srl attributes are read first; the mh group read below overrides these values
        // whenever present.
        showWave = ta.getBoolean(R.styleable.MaterialHeader_srlShowBezierWave, showWave);
        autoScale = ta.getBoolean(R.styleable.MaterialHeader_srlScrollableWhenRefreshing, autoScale);
        wavePaint.setColor(ta.getColor(R.styleable.MaterialHeader_srlPrimaryColor, 0xff11bbff));
        // Paint shadows on drawn paths need a software layer on many Android versions, hence the
        // switch to LAYER_TYPE_SOFTWARE.
        if (ta.hasValue(R.styleable.MaterialHeader_srlShadowRadius)) {
            wavePaint.setShadowLayer(ta.getDimensionPixelOffset(R.styleable.MaterialHeader_srlShadowRadius, 0), 0, 0, ta.getColor(R.styleable.MaterialHeader_mhShadowColor, 0xff000000));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        // Using the current values as defaults lets the mh attributes win over the srl ones only
        // when they are set.
        showWave = ta.getBoolean(R.styleable.MaterialHeader_mhShowBezierWave, showWave);
        autoScale = ta.getBoolean(R.styleable.MaterialHeader_mhScrollableWhenRefreshing, autoScale);
        if (ta.hasValue(R.styleable.MaterialHeader_mhPrimaryColor)) {
            wavePaint.setColor(ta.getColor(R.styleable.MaterialHeader_mhPrimaryColor, 0xff11bbff));
        }
        if (ta.hasValue(R.styleable.MaterialHeader_mhShadowRadius)) {
            wavePaint.setShadowLayer(ta.getDimensionPixelOffset(R.styleable.MaterialHeader_mhShadowRadius, 0), 0, 0, ta.getColor(R.styleable.MaterialHeader_mhShadowColor, 0xff000000));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        ta.recycle();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        state = newState;
        // A new pull undoes the zero scale left by onFinish's animation and clears finished, so
        // onMoving drives the spinner again.
        if (newState == RefreshState.PullDownToRefresh) {
            finished = false;
            progressView.setVisibility(VISIBLE);//显示
            progressView.setTranslationY(0);
            progressView.setScaleX(1);
            progressView.setScaleY(1);
        }
    }

    public MaterialHeader setStyle(int style) {
        switch (style) {
            case STYLE_DEFAULT:
            case STYLE_SCALE:
                // STYLE_DEFAULT gives a 56dp circle and STYLE_SCALE a 40dp one; any other value
                // leaves the header unchanged.
                circleSize = (int) getResources().getDimension(style == STYLE_DEFAULT ? R.dimen.dp_56 : R.dimen.dp_40);
                // ImageView ignores setting the drawable it already holds, so detaching first
                // makes it pick up the sizes updateSizes just changed.
                progressView.setImageDrawable(null);
                progressDrawable.updateSizes(style);
                progressView.setImageDrawable(progressDrawable);
                break;
        }
        return this;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The path runs from the top-left corner down to waveBase, curves across to the right
        // edge, and closes along the top, filling the band above the wave.
        if (showWave) {
            wavePath.reset();
            wavePath.lineTo(0, waveBase);
            // The control point lies 1.9 times the overshoot below waveBase: with waveBase 300 and
            // waveHeight 100 it sits at y 490, so the curve's middle dips to about y 395.
            wavePath.quadTo(getMeasuredWidth() / 2f, waveBase + waveHeight * 1.9f, getMeasuredWidth(), waveBase);
            wavePath.lineTo(getMeasuredWidth(), 0);
            canvas.drawPath(wavePath, wavePaint);
        }
        // The wave is drawn before the children, so the spinner appears on top of it.
        super.dispatchDraw(canvas);
    }


    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressDrawable.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressDrawable.stop();
        // The spinner shrinks to nothing; onStateChanged restores its scale on the next pull.
        progressView.animate().scaleX(0).scaleY(0);
        finished = true;//刷新完成
        // The returned value is the extra time the header asks for before the layout closes; 0
        // asks for none.
        return 0;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (state == RefreshState.Refreshing) {//Refreshing状态下不显示为下拉效果
            return;
        }
        if (showWave) {
            // For example, an offset of 400 with a height of 300 gives waveBase 300 and waveHeight
            // 100.
            waveBase = Math.min(offset, height);
            waveHeight = Math.max(0, offset - height);
            postInvalidate();
        }
        // The spinner is updated while the finger is down, or after release as long as the
        // drawable has not started and onFinish has not run.
        if (isDragging || (!progressDrawable.isRunning() && !finished)) {
            if (state != RefreshState.Refreshing) {//刷新时不需要处理
                // Tension ignores the first 40% of the pull and reaches 1 at the full height: an
                // offset of 210 of 300 gives 0.7, then (0.7 - 0.4) * 5 / 3 = 0.5, so the arc trims
                // to 0.4.
                float tensionPercent = Math.min(1f, Math.abs(offset * 1f / height));
                tensionPercent = (float) Math.max(tensionPercent - 0.4, 0) * 5 / 3;
                // Overshoot up to twice the height maps to 0..0.5, then (x - x²) * 2 eases it: an
                // offset of 600 with a height of 300 gives 0.25, then 0.375.
                double tensionSlingshotPercent = Math.max(0, Math.min(Math.abs(offset) - height, height * 2f) / height) / 4f;
                tensionSlingshotPercent = (float) (tensionSlingshotPercent - Math.pow(tensionSlingshotPercent, 2)) * 2;
                float strokeStart = 0;
                float strokeEnd = tensionPercent * MAX_ARC;

                progressDrawable.showArrow(true);
                progressDrawable.setStartEndTrim(0, Math.min(MAX_ARC, strokeEnd));
                progressDrawable.setArrowScale(Math.min(1, tensionPercent));
                progressDrawable.setProgressRotation(0.5f * (strokeStart - 0.25f + tensionPercent * 0.4f + 2 * (float) tensionSlingshotPercent));
            }
            // The spinner follows the finger at first, then moves at half speed: with circleSize
            // 120, an offset of 100 gives 100, and an offset of 300 gives min(300, 210) = 210.
            progressView.setTranslationY(Math.min(offset, offset / 2F + circleSize / 2F));
            // The spinner becomes fully opaque once the pull reaches a quarter of circleSize, e.g.
            // 30px for a 120px circle.
            progressView.setAlpha(Math.min(1, offset * 4F / circleSize));
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        if (!autoScale) {
            kernel.requestDefaultTranslationContentFor(this, false);
        }
        if (isInEditMode()) {
            // In the layout editor preview the wave is drawn half the header height deep, and
            // onLayout shows a full spinner centred on it.
            waveBase = waveHeight = height / 2;
        }
    }

    /**
     * 使用多种颜色，代码中不要和 {@link #setColorSchemeResources(int...)} 一起使用
     *
     * @param colors 颜色的数组
     */
    public MaterialHeader setColorSchemeColors(@ColorInt int... colors) {
        progressDrawable.setColorSchemeColors(colors);
        return this;
    }

    /**
     * 使用多种颜色，XML中不要和 {@link #setColorSchemeColors(int...)} 一起使用
     *
     * @param colorResIds 颜色的数组
     */
    public MaterialHeader setColorSchemeResources(@ColorRes int... colorResIds) {
        final Context context = getContext();
        // Each resource id is resolved to a color int and passed to setColorSchemeColors, so both
        // setters end in the same drawable call.
        int[] colorRes = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colorRes[i] = ContextCompat.getColor(context, colorResIds[i]);
        }
        return setColorSchemeColors(colorRes);
    }

    public MaterialHeader setProgressBackgroundColor(@ColorInt int color) {
        progressView.setBackgroundColor(color);
        return this;
    }

    public MaterialHeader setProgressBackgroundColorResource(@ColorRes int colorRes) {
        setProgressBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public MaterialHeader setAutoScale(boolean auto) {
        autoScale = auto;
        return this;
    }

    /**
     * 设置是否显示波浪背景
     */
    public MaterialHeader setShowWave(boolean showWave) {
        this.showWave = showWave;
        return this;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // There is nothing to place until the spinner has been added as a child.
        if (getChildCount() == 0) {
            return;
        }
        final View child = progressView;

        final int width = getMeasuredWidth();
        final int cWidth = child.getMeasuredWidth();
        final int cHeight = child.getMeasuredHeight();

        if (isInEditMode() && waveBase > 0) {
            int top = waveBase - cHeight / 2;
            child.layout(width / 2 - cWidth / 2, top, width / 2 + cWidth / 2, top + cHeight);
            progressDrawable.showArrow(true);
            progressDrawable.setStartEndTrim(0, 0.8f);
            progressDrawable.setArrowScale(1);
            progressView.setAlpha(1);
            progressView.setVisibility(VISIBLE);
        } else {
            // Normally the spinner is centred horizontally with its bottom on the header's top
            // edge, hidden until onMoving translates it down.
            child.layout(width / 2 - cWidth / 2, -cHeight, width / 2 + cWidth / 2, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header takes the full size the specs give, while the spinner is measured at exactly
        // circleSize on both sides.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        progressView.measure(MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY));
    }

}
