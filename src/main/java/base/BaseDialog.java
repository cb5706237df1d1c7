package base;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import d.l.b.f_2;

/**
 * The library dialog d.l.b.f_2; Builder gives its builder's setters their usual names.
 */
public class BaseDialog extends f_2 {

    public BaseDialog(Context context) {
        super(context);
    }

    public static class Builder<B extends Builder<?>> extends f_2.b_2<B> {

        public Builder(Context context) {
            super(context);
        }

        public B setContentView(@LayoutRes int id) {
            return H(id);
        }

        public B setAnimStyle(int id) {
            return v(id);
        }

        public B setGravity(int gravity) {
            return J(gravity);
        }

        public void setOnClickListener(@IdRes int... ids) {
            X0(ids);
        }
    }
}
