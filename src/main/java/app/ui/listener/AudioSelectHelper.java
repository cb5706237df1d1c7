/*
 * Default cancel handler for audio selection listeners; its body is empty.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.AudioSelectActivity;

public final class AudioSelectHelper {
    public static void onCancel(AudioSelectActivity.OnAudioSelectListener listener) {
    }
}
