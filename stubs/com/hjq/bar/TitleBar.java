// Stand-in for com.hjq.bar.TitleBar (TitleBar), written from its callers.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.edu.xpl.R;

import com.hjq.bar.style.CommonBarStyle;

/**
 * A title bar: a left (back) view, a centred title and a right view, styled by the default
 * CommonBarStyle style. Layouts set app:title and app:rightTitle (the app's TitleBar styleable); a click on
 * the left or right view goes to the listener.
 */
public class TitleBar extends FrameLayout {

    private static CommonBarStyle defaultStyle;

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public static void setDefaultStyle(CommonBarStyle style) {
        defaultStyle = style;
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        CommonBarStyle style = defaultStyle;
        Drawable backIcon = null;
        if (style != null) {
            leftView = style.createLeftView(context);
            titleView = style.createTitleView(context);
            rightView = style.createRightView(context);
        } else {
            leftView = new TextView(context);
            titleView = new TextView(context);
            rightView = new TextView(context);
        }
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setGravity(Gravity.CENTER);
        for (TextView view : new TextView[]{leftView, titleView, rightView}) {
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        if (style != null) {
            if (getBackground() == null) {
                setBackground(style.getTitleBarBackground(context));
            }
            int horizontal = style.getChildHorizontalPadding(context);
            int vertical = style.getChildVerticalPadding(context);
            for (TextView view : new TextView[]{leftView, titleView, rightView}) {
                view.setPadding(horizontal, vertical, horizontal, vertical);
            }
            leftView.setCompoundDrawablePadding(style.getChildIconPadding(context));
            rightView.setCompoundDrawablePadding(style.getChildIconPadding(context));
            leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getLeftTitleSize(context));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTitleSize(context));
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getRightTitleSize(context));
            if (style.getChildBackground(context) != null) {
                leftView.setBackground(style.getChildBackground(context));
                rightView.setBackground(style.getChildBackground(context));
            }
            Drawable line = style.getLineDrawable(context);
            if (line != null) {
                View lineView = new View(context);
                lineView.setBackground(line);
                addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, style.getLineSize(context), Gravity.BOTTOM));
            }
            backIcon = style.getBackButtonDrawable(context);
        }

        // Only title and rightTitle are read here. The real TitleBar also applies layout
        // attributes such as leftTitle, leftIcon and the text colours, so those are ignored in
        // this stub.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleView.setText(array.getText(R.styleable.TitleBar_title));
        rightView.setText(array.getText(R.styleable.TitleBar_rightTitle));
        array.recycle();
        leftView.setCompoundDrawablesWithIntrinsicBounds(backIcon, null, null, null);

        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            setMinimumHeight(TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics()));
        }

        leftView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onLeftClick(this);
            }
        });
        // The title view gets no click listener in this stub. The real TitleBar also reports title
        // clicks, through the listener's onTitleClick.
        rightView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onRightClick(this);
            }
        });
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(CharSequence title) {
        rightView.setText(title);
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }
}
