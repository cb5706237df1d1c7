package base;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * The library dialog com.hjq.base.BaseDialog; Builder gives its builder's setters their usual names.
 */
public class BaseDialog extends com.hjq.base.BaseDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public static class Builder<B extends Builder<?>> extends com.hjq.base.BaseDialog.Builder<B> {

        public Builder(Context context) {
            super(context);
        }

    }
}
