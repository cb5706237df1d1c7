package app.event;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Placement of a popup's content view; of gravity, alignment, offset and width only the width applies. */
public final class PopupConfig {

    public static final class Builder {

        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
        }

        public Builder setGravity(int gravity) {
            return this;
        }

        public Builder setAlign(int align) {
            return this;
        }

        public Builder setOffset(int offset) {
            return this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        /** Applies the width to the view. */
        public void build(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = mWidth;
            }
            view.setLayoutParams(params);
        }
    }
}
