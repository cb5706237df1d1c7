// Stand-in for androidx.viewpager.widget.ViewPager (AndroidX, name kept in the obfuscated package); extends the served class.
package b.c0.b;

import android.content.Context;
import android.util.AttributeSet;

/** Only its nested OnPageChangeListener (inherited from the served class) is used. */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
