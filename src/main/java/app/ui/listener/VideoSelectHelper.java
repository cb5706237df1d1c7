/*
 * Default cancel handler for video selection listeners; its body is empty.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.VideoSelectActivity;

public final class VideoSelectHelper {
    public static void onCancel(VideoSelectActivity.OnVideoSelectListener listener) {
    }
}
