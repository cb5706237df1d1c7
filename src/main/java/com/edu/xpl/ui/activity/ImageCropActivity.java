/*
 * Crops an image file to the largest centred rectangle of a given aspect ratio and shows the
 * result. The title bar's right button writes the crop as a JPEG into the cache directory. start
 * launches the screen for a result and turns that result into exactly one CropCallback call:
 * onCrop with the file URI and name, onError with a message, or onCancel. The crop is made once in
 * initView and held in croppedBitmap until it is saved; a read failure ends the screen at once
 * with an error result.
 */
package com.edu.xpl.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import app.base.BaseActivity;

import com.edu.xpl.R;
import com.hjq.bar.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *  裁剪图片：取图片中间 aspectX:aspectY 的一块，存为 JPEG
 */
public final class ImageCropActivity extends BaseActivity {

    /**
     * Extras going in are the source path and the two ratio parts; extras coming out are the
     * result URI, the file name or the error text.
     */
    private static final String INTENT_KEY_IN_FILE_PATH = "filePath";
    private static final String INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX";
    private static final String INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY";
    private static final String INTENT_KEY_OUT_FILE_URI = "fileUri";
    private static final String INTENT_KEY_OUT_FILE_NAME = "fileName";
    private static final String INTENT_KEY_OUT_ERROR = "error";

    /** Longest side of the result. */
    private static final int MAX_SIZE = 1080;

    /**
     * Holds the crop from initView until onRightClick; it is null only when reading failed, and in
     * that case the screen is already finishing.
     */
    private Bitmap croppedBitmap;

    public static void start(BaseActivity activity, File file, int aspectX, int aspectY, CropCallback callback) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(INTENT_KEY_IN_FILE_PATH, file.getPath());
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_X, aspectX);
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_Y, aspectY);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // A null callback still launches the screen, but its result is ignored.
            if (callback == null) {
                return;
            }
            if (resultCode == RESULT_OK && data != null) {
                callback.onCrop(data.getParcelableExtra(INTENT_KEY_OUT_FILE_URI), data.getStringExtra(INTENT_KEY_OUT_FILE_NAME));
            } else if (resultCode == RESULT_CANCELED && data != null && data.hasExtra(INTENT_KEY_OUT_ERROR)) {
                callback.onError(data.getStringExtra(INTENT_KEY_OUT_ERROR));
            } else {
                callback.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_crop_activity;
    }

    @Override
    public void initView() {
        croppedBitmap = crop(getString(INTENT_KEY_IN_FILE_PATH),
                Math.max(getInt(INTENT_KEY_IN_CROP_RATIO_X, 1), 1),
                Math.max(getInt(INTENT_KEY_IN_CROP_RATIO_Y, 1), 1));
        if (croppedBitmap == null) {
            finishWithError("图片读取失败");
            return;
        }
        ImageView imageView = findViewById(R.id.iv_image_crop);
        imageView.setImageBitmap(croppedBitmap);
    }

    /**
     * The largest centred rectangle of ratio x:y, scaled down to MAX_SIZE.
     */
    private static Bitmap crop(String path, int ratioX, int ratioY) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only pass decodes no pixels; a size of zero or less means the file could not
        // be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // The sample size doubles while the halved short side still reaches MAX_SIZE. For a
        // 4000x3000 photo, 3000/2 = 1500 gives a size of 2, then 3000/4 = 750 stops the loop, so
        // the photo decodes at 2000x1500.
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        // Starts from the full width and derives the height; if that height is too tall, it fits
        // the height and derives the width instead. For 2000x1500 at 1:1, a height of 2000 exceeds
        // 1500, so the crop is 1500x1500.
        int height = width * ratioY / ratioX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * ratioX / ratioY;
        }
        // The offsets centre the rectangle; integer division can place it one pixel left of or
        // above the exact centre.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        // Only ever scales down. A 1500x1500 crop gives 1080/1500 = 0.72 and becomes 1080x1080,
        // while a crop already within MAX_SIZE keeps a scale of 1.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(width, height));
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(width * scale), Math.round(height * scale), true);
        }
        return cropped;
    }

    /**
     * 完成：写入文件并返回
     */
    @Override
    public void onRightClick(TitleBar titleBar) {
        // A millisecond timestamp names each file, so repeated saves write separate files into the
        // cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 90; an IOException from opening or writing the file ends
            // the screen through finishWithError with the exception text.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finishWithError(e.getMessage());
            return;
        }
        Intent data = new Intent();
        data.putExtra(INTENT_KEY_OUT_FILE_URI, Uri.fromFile(file));
        data.putExtra(INTENT_KEY_OUT_FILE_NAME, file.getName());
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishWithError(String message) {
        // A null message becomes an empty string so the error extra is still present, which start
        // needs in order to report onError rather than onCancel.
        setResult(RESULT_CANCELED, new Intent().putExtra(INTENT_KEY_OUT_ERROR, message == null ? "" : message));
        finish();
    }

    /**
     * 裁剪结果
     */
    public interface CropCallback {

        void onCrop(Uri uri, String fileName);

        void onError(String message);

        /**
         * The default does nothing, so a caller that only cares about crops and errors can leave
         * it out.
         */
        default void onCancel() {
        }
    }
}
