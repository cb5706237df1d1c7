// Stand-in for com.hjq.bar.style.CommonBarStyle (TitleBar, obfuscated d.l.a.g.b), written from its callers.
package d.l.a.g;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * The look of a com.hjq.bar.TitleBar: its background, views, sizes and paddings. A subclass
 * gives every value; TitleBar.setDefaultStyle makes it the style of the title bars made after.
 */
public abstract class b_2 {

    /** Background of the title bar. */
    public abstract Drawable G(Context context);

    /** Height in pixels of the line under the title bar. */
    public abstract int J(Context context);

    /** Drawable of the line under the title bar; null shows no line. */
    public abstract Drawable S(Context context);

    /** Background of the left and right views; null keeps none. */
    public abstract Drawable Q(Context context);

    /** Creates the left view. */
    public abstract TextView V(Context context);

    /** Creates the right view. */
    public abstract TextView W(Context context);

    /** Creates the title view. */
    public abstract TextView X(Context context);

    /** Vertical padding in pixels of the left, title and right views. */
    public abstract int a(Context context);

    /** Padding in pixels between a view's text and its icon. */
    public abstract int c(Context context);

    /** Horizontal padding in pixels of the left, title and right views. */
    public abstract int i(Context context);

    /** Icon of the left (back) view. */
    public abstract Drawable e(Context context);

    /** Text size in pixels of the title. */
    public abstract float g(Context context);

    /** Text size in pixels of the left view. */
    public abstract float t(Context context);

    /** Text size in pixels of the right view. */
    public abstract float w(Context context);
}
