package common.util;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

/**
 * Folders where the app keeps recordings, videos and pictures (the app's own external folders,
 * so no storage permission is needed).
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** Folder for audio recordings; created when missing. */
    public static String getStoragePath() {
        File dir = new File(PathUtils.getExternalAppFilesPath().isEmpty()
                ? PathUtils.getInternalAppFilesPath() : PathUtils.getExternalAppFilesPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDownloadPath() {
        String path = PathUtils.getExternalAppDownloadPath();
        return path.isEmpty() ? PathUtils.getInternalAppFilesPath() : path;
    }

    public static String getPicturePath() {
        String path = PathUtils.getExternalAppPicturesPath();
        return path.isEmpty() ? PathUtils.getInternalAppFilesPath() : path;
    }
}
