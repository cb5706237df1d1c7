/*
 * Builds a popup whose content is the copy_popup layout; every other setting comes from the
 * inherited popup builder.
 */
package app.book.popup;

import android.content.Context;

import com.edu.xpl.R;

import com.hjq.base.BasePopupWindow;

public final class CopyPopup {

    public static final class CopyPopupBuilder extends BasePopupWindow.Builder<CopyPopupBuilder> {

        public CopyPopupBuilder(Context context) {
            super(context);

            // 设置弹窗布局
            setContentView(R.layout.copy_popup);

        }
    }
}
