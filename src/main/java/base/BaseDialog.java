package base;

import android.content.Context;

/**
 * The library dialog com.hjq.base.BaseDialog and its Builder, as the app's dialogs extend them.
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
