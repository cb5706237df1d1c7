// Stand-in for com.blankj.utilcode.util.NetworkUtils (utilcode, obfuscated name); calls the served class.
package d.e.a.d;

import com.blankj.utilcode.util.NetworkUtils;

public final class o0 {

    private o0() {
    }

    public static boolean w() {
        return NetworkUtils.isWifiConnected();
    }

    public static String p() {
        return NetworkUtils.getSSID();
    }
}
