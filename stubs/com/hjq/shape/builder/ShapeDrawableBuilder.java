// Stand-in for com.hjq.shape.builder.ShapeDrawableBuilder (ShapeView), written from its callers.
package com.hjq.shape.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Holds the shape of a Shape* view (solid colour, corner radius, stroke) and sets it as the
 * view's background. Layouts set it with app:shape_solidColor, app:shape_radius,
 * app:shape_strokeColor and app:shape_strokeWidth, where the app declares those attributes.
 */
public final class ShapeDrawableBuilder {

    private final View view;
    private int solidColor;
    private float radius;
    private int strokeColor;
    private int strokeWidth;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        this.view = view;
        Context context = view.getContext();
        boolean solid = false;
        boolean stroke = false;
        TypedArray array = obtain(context, attrs, "shape_solidColor");
        if (array != null) {
            solid = array.hasValue(0);
            solidColor = array.getColor(0, 0);
            array.recycle();
        }
        array = obtain(context, attrs, "shape_radius");
        if (array != null) {
            radius = array.getDimension(0, 0);
            array.recycle();
        }
        array = obtain(context, attrs, "shape_strokeColor");
        if (array != null) {
            stroke = array.hasValue(0);
            strokeColor = array.getColor(0, 0);
            array.recycle();
        }
        array = obtain(context, attrs, "shape_strokeWidth");
        if (array != null) {
            strokeWidth = array.getDimensionPixelSize(0, 0);
            array.recycle();
        }
        if (solid || stroke) {
            intoBackground();
        }
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeDrawableBuilder n0(int color) {
        return setSolidColor(color);
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public ShapeDrawableBuilder b0(float radius) {
        return setRadius(radius);
    }

    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        view.setBackground(drawable);
    }

    public void R() {
        intoBackground();
    }

    /** Reads one attribute by name; null when the app does not declare it or no attrs are given. */
    private static TypedArray obtain(Context context, AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return context.obtainStyledAttributes(attrs, new int[]{id});
    }
}
