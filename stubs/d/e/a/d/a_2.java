// Stand-in for com.blankj.utilcode.util.ActivityUtils (utilcode, obfuscated name); calls the served class.
package d.e.a.d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;

public final class a_2 {

    private a_2() {
    }

    public static void C0(Bundle extras, Class<? extends Activity> clz) {
        ActivityUtils.startActivity(extras, clz);
    }

    public static void I0(Class<? extends Activity> clz) {
        ActivityUtils.startActivity(clz);
    }

    public static void O0(Intent intent) {
        ActivityUtils.startActivity(intent);
    }

    public static boolean V(Class<? extends Activity> clz) {
        return ActivityUtils.isActivityExistsInStack(clz);
    }

    public static void i() {
        ActivityUtils.finishAllActivities();
    }
}
