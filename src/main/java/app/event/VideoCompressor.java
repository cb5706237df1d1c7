package app.event;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Compresses a video file with the Tencent UGC editor at a bitrate derived from the source, and
 * reports progress and the result to one CompressListener. compressToPath validates the input and
 * uses the compressing flag to reject a second run while one is active. It then creates a fresh
 * editor, sets the bitrate and starts generation. The completion callback clears the flag, reports
 * the outcome and releases the editor. cancel and release share the editor field, so each
 * compression needs a new compressToPath call.
 */
public class VideoCompressor {
    private static final String TAG = "VideoCompressor";

    public interface CompressListener {
        void onProgress(float progress);
        void onSuccess(String outputPath);
        void onFailure(int code, String msg);
    }

    private TXVideoEditer editer;
    private Context appContext;
    private CompressListener listener;
    private String inputPath;
    private String outputPath;
    private boolean compressing = false;

    public VideoCompressor(Context context) {
        // Only the application context is kept, so the editor and info reader never hold on to an
        // Activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * The name is stamped to the second, so two calls within the same second return the same path
     * in the public Movies directory.
     */
    public static String defaultOutputPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                .getAbsolutePath()
                + "/compressed_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date())
                + ".mp4";
    }

    public static String buildOutputPath(String directory) {
        File folder = new File(directory);
        if (!folder.exists()) folder.mkdirs();
        String name = "compressed_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date())
                + ".mp4";
        return directory + "/" + name;
    }

    private boolean isValidInput(String path) {
        if (path == null || path.isEmpty()) return false;
        File f = new File(path);
        // Returns false for a null or empty path, a missing file, a directory or an unreadable
        // file.
        return f.exists() && f.isFile() && f.canRead();
    }

    private int calculateBitrate(String inputPath, float resolution, int quality) {
        File file = new File(inputPath);
        if (!file.exists()) return 0;

        long fileSize = file.length();
        // Returns 0 when the file is missing or empty, and compressToPath then leaves the bitrate
        // unset.
        if (fileSize <= 0) return 0;

        TXVideoInfoReader reader = TXVideoInfoReader.getInstance(appContext);
        TXVideoEditConstants.TXVideoInfo videoInfo = reader.getVideoFileInfo(inputPath);
        if (videoInfo == null || videoInfo.duration <= 0) {
            return bitrateForLevel(quality);
        }

        // 原视频平均码率乘以比例，不低于该档位的最低码率
        int baseBitrate = (int) (fileSize * 8 / (videoInfo.duration / 1000.0) * resolution);

        int minBitrate = bitrateForLevel(quality);
        return Math.max(baseBitrate, minBitrate);
    }

    private int bitrateForLevel(int level) {
        // Levels 1 to 4 give 500k, 600k, 800k and 1.5M bps, and any other value, including 0 or a
        // negative number, gives 300k.
        switch (level) {
            case 1:  return 500_000;
            case 2:  return 600_000;
            case 3:  return 800_000;
            case 4:  return 1500_000;
            default: return 300_000;
        }
    }

    public void setListener(CompressListener listener) {
        this.listener = listener;
    }

    public boolean isCompressing() {
        return compressing;
    }

    public String getInputPath() {
        return inputPath;
    }

    public String getSourcePath() {
        return inputPath;
    }

    public void compress(String inputPath, int compressLevel, float resolution) {
        compressToPath(inputPath, compressLevel, resolution, defaultOutputPath());
    }

    public void compressToPath(String inputPath, int compressLevel, float resolution, String targetOutputPath) {
        // Rejections are reported synchronously through onFailure, with -1 for a busy compressor
        // and -2 for bad input, and nothing is started.
        if (compressing) {
            if (listener != null) listener.onFailure(-1, "正在压缩中");
            return;
        }
        if (!isValidInput(inputPath)) {
            if (listener != null) listener.onFailure(-2, "输入文件无效");
            return;
        }

        // The flag is set before generation starts, so a call arriving during the run is rejected
        // with -1.
        compressing = true;
        this.inputPath = inputPath;
        this.outputPath = targetOutputPath;

        editer = new TXVideoEditer(appContext);
        editer.setVideoPath(inputPath);

        int bitrate = calculateBitrate(inputPath, resolution, compressLevel);
        if (bitrate > 0) {
            editer.setVideoBitrate(bitrate);
            Log.d(TAG, "Target bitrate: " + bitrate + " bps");
        }

        editer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float progress) {
                if (listener != null) listener.onProgress(progress);
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                // The flag is cleared before the listener runs, and exactly one of onSuccess or
                // onFailure is called before the editor is released.
                compressing = false;
                if (result.retCode == 0) {
                    if (listener != null) listener.onSuccess(outputPath);
                } else {
                    if (listener != null) listener.onFailure(result.retCode, result.descMsg);
                }
                release();
            }
        });

        // The same compressLevel both picks the minimum bitrate above and is passed as
        // generateVideo's first argument.
        editer.generateVideo(compressLevel, targetOutputPath);
    }

    public void cancel() {
        if (editer != null) {
            // Cancelling clears the flag and releases the editor at once, and it makes no listener
            // callback itself.
            editer.cancel();
            compressing = false;
            release();
        }
    }

    public void release() {
        if (editer != null) {
            editer.release();
            // Nulling the field makes repeated release or cancel calls do nothing.
            editer = null;
        }
    }
}
