// Stand-in for androidx.core.graphics.ColorUtils (AndroidX, obfuscated name); calls the served class.
package b.i.f;

import androidx.core.graphics.ColorUtils;

public final class e_2 {

    private e_2() {
    }

    /** compositeColors(foreground, background). */
    public static int t(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
