package app.event;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/** Placement of a popup's content view: gravity, alignment, offset and width. */
public final class PopupConfig {

    private final int mGravity;
    private final int mAlign;
    private final int mOffset;
    private final int mWidth;

    private PopupConfig(Builder builder) {
        mGravity = builder.mGravity;
        mAlign = builder.mAlign;
        mOffset = builder.mOffset;
        mWidth = builder.mWidth;
    }

    public static final class Builder {

        private final Context mContext;
        private int mGravity = Gravity.BOTTOM;
        private int mAlign = Gravity.CENTER;
        private int mOffset;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setAlign(int align) {
            mAlign = align;
            return this;
        }

        public Builder setOffset(int offset) {
            mOffset = offset;
            return this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        /** Applies the width to the view and returns the settings. */
        public PopupConfig build(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = mWidth;
            }
            view.setLayoutParams(params);
            return new PopupConfig(this);
        }
    }
}
