package app.ui.listener;

import com.edu.xpl.ui.activity.ImageSelectActivity;

public final class ImageSelectHelper {

    /**
     * Does nothing; a shared empty cancel handler for photo selection listeners.
     */
    public static void onCancel(ImageSelectActivity.OnPhotoSelectListener listener) {
    }

    /**
     * Does nothing; a shared empty cancel handler for image selection listeners.
     */
    public static void handleCancel(ImageSelectActivity.OnImageSelectListener listener) {
    }
}
