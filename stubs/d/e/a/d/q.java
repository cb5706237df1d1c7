// Stand-in for com.blankj.utilcode.util.ClipboardUtils (utilcode, obfuscated name); calls the served class.
package d.e.a.d;

import com.blankj.utilcode.util.ClipboardUtils;

public final class q {

    private q() {
    }

    public static CharSequence f() {
        return ClipboardUtils.getText();
    }
}
