/*
 * Default cancel handler for registration listeners; its body is empty.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.RegisterActivity;

public final class RegisterCancelHelper {
    public static void onCancel(RegisterActivity.OnRegisterListener listener) {
    }
}
