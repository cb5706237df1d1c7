/*
 * Takes a photo or video with the system camera and returns it as a file in the app's own storage.
 * Callers use startPermissionChecked, which requests permissions and then calls launchForResult.
 * launchForResult starts this activity and turns its result into onSelected, onError or onCancel.
 * initData creates a MediaStore entry and hands its Uri to the camera app. onCaptured then copies
 * the captured bytes into a new app file and finishes with its path, or with an error message.
 */
package com.edu.xpl.ui.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import app.base.BaseActivity;
import app.ui.listener.CameraHelper;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import org.aspectj.lang.JoinPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 *  拍照或录像：交给系统相机，结果存到应用的文件夹
 */
public final class CameraActivity extends BaseActivity {

    /**
     * Extra keys: video selects the capture mode going in, while file carries the saved path and
     * error the message coming out.
     */
    private static final String INTENT_KEY_IN_VIDEO = "video";
    private static final String INTENT_KEY_OUT_FILE = "file";
    private static final String INTENT_KEY_OUT_ERROR = "error";

    /**
     * Set once in initData; fileName reads it for both the gallery entry and the copied file.
     */
    private boolean video;
    /**
     * The MediaStore entry the camera writes to. It is null until initData inserts it, and
     * onCaptured later reads or deletes it.
     */
    private Uri outputUri;

    /**
     * Asks for the camera (and, before Android 10, storage) permission first; refused, the
     * listener gets onCancel.
     */
    public static void startPermissionChecked(com.hjq.base.BaseActivity activity, boolean video, OnCameraListener listener, JoinPoint joinPoint) {
        XXPermissions permissions = XXPermissions.with(activity).permission(Manifest.permission.CAMERA);
        // From Android 10 on, inserting into MediaStore needs no storage permission, so only the
        // camera is requested there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        permissions.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant does not open the camera; only a full grant continues.
                if (all) {
                    launchForResult(activity, video, listener, joinPoint);
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // Both a one-time and a permanent denial report onCancel.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public static void launchForResult(com.hjq.base.BaseActivity activity, boolean video, OnCameraListener listener, JoinPoint joinPoint) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(INTENT_KEY_IN_VIDEO, video);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // Without a listener the result is dropped.
            if (listener == null) {
                return;
            }
            // A successful result with a file path reports onSelected. Otherwise an error extra
            // means onError, and anything else, including a back press with no data, means
            // onCancel.
            if (resultCode == RESULT_OK && data != null && data.getStringExtra(INTENT_KEY_OUT_FILE) != null) {
                listener.onSelected(new File(data.getStringExtra(INTENT_KEY_OUT_FILE)));
            } else if (data != null && data.hasExtra(INTENT_KEY_OUT_ERROR)) {
                listener.onError(data.getStringExtra(INTENT_KEY_OUT_ERROR));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    public void initData() {
        video = getIntent().getBooleanExtra(INTENT_KEY_IN_VIDEO, false);
        // The extra defaults to false, so a missing extra means a photo.
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle the capture intent, the activity finishes with an error instead
        // of failing to start one.
        if (intent.resolveActivity(getPackageManager()) == null) {
            finishWithError("没有可用的相机");
            return;
        }
        // The camera app writes into a new gallery entry; a file Uri may not be shared.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        outputUri = getContentResolver().insert(video
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the entry cannot be created, and the caller then receives
        // onError.
        if (outputUri == null) {
            finishWithError("无法创建文件");
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Gives the camera app read and write access to the entry so it can store the capture
        // there.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Any result other than RESULT_OK, such as a back press inside the camera, takes the
        // cancel branch in onCaptured.
        startActivityForResult(intent, (resultCode, data) -> onCaptured(resultCode));
    }

    private String fileName() {
        // The name is IMG_ or VID_, then the current millisecond count, then .jpg or .mp4. Each
        // call reads the clock again, so the gallery entry and the copied file usually get
        // different names.
        return (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg");
    }

    /**
     * Copies what the camera wrote into the app's files; a cancelled capture drops the entry.
     */
    private void onCaptured(int resultCode) {
        if (resultCode != RESULT_OK) {
            // Deletes the gallery entry made in initData. No extras are set, so launchForResult
            // reports onCancel.
            getContentResolver().delete(outputUri, null, null);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // getExternalFilesDir(null) can return null when shared storage is not available, and the
        // internal files folder is used then.
        File file = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), fileName());
        try (InputStream in = getContentResolver().openInputStream(outputUri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null. Throwing here sends that case down the same error
            // path as a failed read or write.
            if (in == null) {
                throw new IOException("no input");
            }
            // Copies in 8 KB chunks until read returns -1, writing only the bytes read each time;
            // try-with-resources closes both streams.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // The caller receives onError with this message.
            finishWithError("保存失败");
            return;
        }
        // The result carries the copy's path, which launchForResult turns back into a File.
        setResult(RESULT_OK, new Intent().putExtra(INTENT_KEY_OUT_FILE, file.getPath()));
        finish();
    }

    private void finishWithError(String message) {
        // RESULT_CANCELED with an error extra: launchForResult finds no file extra, then finds
        // this one and calls onError.
        setResult(RESULT_CANCELED, new Intent().putExtra(INTENT_KEY_OUT_ERROR, message));
        finish();
    }

    /**
     * 拍摄结果
     */
    public interface OnCameraListener {

        void onSelected(File file);

        void onError(String details);

        /**
         * The default passes the listener to CameraHelper.onCancel, so implementers need only
         * onSelected and onError.
         */
        default void onCancel() {
            CameraHelper.onCancel(this);
        }
    }
}
