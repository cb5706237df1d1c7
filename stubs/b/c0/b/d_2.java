// Stand-in for androidx.viewpager.widget.ViewPager (AndroidX, obfuscated name); extends the served class.
package b.c0.b;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class d_2 extends ViewPager {

    public d_2(Context context) {
        super(context);
    }

    public d_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ViewPager.OnPageChangeListener. */
    public interface j_2 extends ViewPager.OnPageChangeListener {
    }
}
