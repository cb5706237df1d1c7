// Stand-in for com.hjq.base.action.ClickAction (AndroidProject), written from its callers.
package d.l.b.m;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * Click handling: X0 = setOnClickListener(@IdRes int...), n = setOnClickListener(View...).
 */
public interface g_2 extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    default void X0(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    default void n(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    default void onClick(View view) {
        f_2.a(this, view);
    }
}
