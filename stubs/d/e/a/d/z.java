// Stand-in for com.blankj.utilcode.util.EncodeUtils (utilcode, obfuscated name); calls the served class.
package d.e.a.d;

import com.blankj.utilcode.util.EncodeUtils;

public final class z {

    private z() {
    }

    public static String e(byte[] input) {
        return EncodeUtils.base64Encode2String(input);
    }
}
