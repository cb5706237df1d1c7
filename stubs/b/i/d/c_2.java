// Stand-in for androidx.core.content.ContextCompat (AndroidX, obfuscated name); calls the served class.
package b.i.d;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class c_2 {

    private c_2() {
    }

    /** getColor. */
    public static int e(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /** getDrawable. */
    public static Drawable h(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
