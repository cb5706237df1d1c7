/*
 * Lays a status panel over whatever content the layout holds: a white vertical LinearLayout with a
 * progress wheel, an icon and a hint line. The panel is built lazily the first time show,
 * setLoading, setIcon or setHint runs, and it is added as the last child so it draws above the
 * content. show and hide only switch it between VISIBLE and INVISIBLE. The setters fill it and may
 * run before or after show.
 */
package com.edu.xpl.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Holds the content and lays a status view (loading, empty, error) over it.
 */
public final class StatusLayout extends FrameLayout {

    /**
     * Null until initStatusView runs; every method that reads it either builds it first or checks
     * it for null.
     */
    private LinearLayout statusView;
    private ProgressBar progressView;
    private ImageView iconView;
    private TextView hintView;
    @Nullable
    private StatusListener listener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the status view over the content.
     */
    public void show() {
        if (statusView == null) {
            initStatusView();
        }
        // A panel that is already visible returns here, so it is not raised again above children
        // added since it was shown.
        if (isShow()) {
            return;
        }
        statusView.setVisibility(VISIBLE);
        // The status view stays the top child, so it covers the content.
        statusView.bringToFront();
    }

    /**
     * Hides the status view, so the content is seen.
     */
    public void hide() {
        // Before the panel exists there is nothing to hide, and hide does not build it.
        if (statusView == null || !isShow()) {
            return;
        }
        // INVISIBLE rather than GONE: the panel keeps its place in layout, and isShow now returns
        // false.
        statusView.setVisibility(INVISIBLE);
    }

    public void showContent() {
        hide();
    }

    public boolean isShow() {
        // False before the panel is built, and after building until show runs, since
        // initStatusView starts it INVISIBLE.
        return statusView != null && statusView.getVisibility() == VISIBLE;
    }

    /**
     * With loading on, a progress wheel shows instead of the icon.
     */
    public void setLoading(boolean loading) {
        if (statusView == null) {
            initStatusView();
        }
        // Turning loading off only hides the wheel; an icon hidden by an earlier setLoading(true)
        // stays hidden until setIcon runs again.
        progressView.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            iconView.setVisibility(GONE);
        }
    }

    public void setIcon(@DrawableRes int id) {
        // Resource id 0 means no icon: it becomes a null drawable, and the icon view is hidden.
        setIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public void setIcon(@Nullable Drawable drawable) {
        if (statusView == null) {
            initStatusView();
        }
        iconView.setImageDrawable(drawable);
        iconView.setVisibility(drawable == null ? GONE : VISIBLE);
        // Setting an icon, even a null one, ends the loading wheel, so call setLoading(true) after
        // setIcon to keep the wheel.
        progressView.setVisibility(GONE);
    }

    public void setHint(@StringRes int id) {
        // Id 0 clears the hint the same way null text does.
        setHint(id == 0 ? null : getResources().getString(id));
    }

    public void setHint(@Nullable CharSequence text) {
        if (statusView == null) {
            initStatusView();
        }
        hintView.setText(text);
        // Null or empty text hides the hint, so its top padding leaves no gap under the icon.
        hintView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * A tap on the status view calls the listener, e.g. to load again after an error.
     */
    public void setOnRetryListener(@Nullable StatusListener listener) {
        this.listener = listener;
        // If the panel is not built yet, initStatusView reads the listener field itself when it
        // builds the panel.
        if (statusView != null) {
            statusView.setClickable(listener != null);
        }
    }

    private void initStatusView() {
        Context context = getContext();
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        statusView.setBackgroundColor(Color.WHITE);
        statusView.setVisibility(INVISIBLE);
        statusView.setClickable(listener != null);
        // The listener field is read at tap time, so a later setOnRetryListener call takes effect
        // without rebuilding the panel.
        statusView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRetry(this);
            }
        });

        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        // Children stack top to bottom as wheel, icon, hint; each starts GONE until its setter
        // shows it.
        statusView.addView(progressView);

        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        statusView.addView(iconView);

        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(Color.GRAY);
        hintView.setTextSize(14);
        // Ten density-independent pixels above the hint, truncated to whole pixels: density 1.5
        // gives 15 px, and 2.0 gives 20 px.
        hintView.setPadding(0, (int) (10 * getResources().getDisplayMetrics().density), 0, 0);
        hintView.setVisibility(GONE);
        statusView.addView(hintView);

        // Added last, so the panel sits above content children that were added before it, and
        // MATCH_PARENT makes it cover them fully.
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Retry of the action that failed.
     */
    public interface StatusListener {
        /**
         * Called from the panel's click handler with this layout, and only while a listener is
         * set.
         */
        void onRetry(StatusLayout statusLayout);
    }
}
