package app.book.popup;

import android.content.Context;

import com.edu.xpl.R;

import d.l.b.h_2;

public final class CopyPopup {

    public static final class CopyPopupBuilder extends h_2.b_2<CopyPopupBuilder> {


        /**
         * Only the layout is set here. All other behaviour comes from the base builder.
         */
        public CopyPopupBuilder(Context context) {
            super(context);

            // 设置弹窗布局
            t(R.layout.copy_popup);


        }
    }
}
