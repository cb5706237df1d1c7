package app.event;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.edu.xpl.R;

import d.l.a.g.b_2;
import d.l.i.c.l_2;
import androidx.core.content.ContextCompat;

/**
 * Supplies colors, sizes, drawables and text views to b_2 from app resources. Sizes are read from
 * dp or sp dimensions at call time.
 */
public final class CommonRefreshStyle extends b_2 {

    @Override
    public Drawable G(Context context) {
        return new ColorDrawable(ContextCompat.getColor(context, R.color.common_primary_color));
    }

    @Override
    public int J(Context context) {
        // getDimension gives float pixels and the cast truncates: 2dp at density 2.75 is 5.5,
        // which becomes 5.
        return (int) context.getResources().getDimension(R.dimen.dp_2);
    }

    @Override
    public Drawable S(Context context) {
        // No drawable is supplied for this slot, nor for Q.
        return null;
    }

    @Override
    public Drawable Q(Context context) {
        return null;
    }

    @Override
    public TextView V(Context context) {
        return new l_2(context);
    }

    @Override
    public TextView W(Context context) {
        return new l_2(context);
    }

    @Override
    public TextView X(Context context) {
        return new AppCompatTextView(context);
    }

    @Override
    public int a(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_2);
    }

    @Override
    public int c(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_2);
    }

    @Override
    public int i(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_14);
    }

    @Override
    public Drawable e(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.arrows_left_ic);
    }

    @Override
    public float g(Context context) {
        return context.getResources().getDimension(R.dimen.sp_15);
    }

    @Override
    public float t(Context context) {
        return context.getResources().getDimension(R.dimen.sp_13);
    }

    @Override
    public float w(Context context) {
        return context.getResources().getDimension(R.dimen.sp_13);
    }
}
