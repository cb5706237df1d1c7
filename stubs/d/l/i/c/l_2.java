// Stand-in for com.hjq.widget.view.PressAlphaTextView (AndroidProject widget, obfuscated d.l.i.c.l), written from its callers.
package d.l.i.c;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that turns half transparent while it is pressed.
 */
public class l_2 extends AppCompatTextView {

    public l_2(Context context) {
        super(context);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
