/*
 * Default cancel handler for camera listeners; its body is empty.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.CameraActivity;

public final class CameraHelper {
    public static void onCancel(CameraActivity.OnCameraListener listener) {
    }
}
