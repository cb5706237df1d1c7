/*
 * Re-encodes an image file as JPEG on a background thread and writes it to the path given to the
 * constructor, with a non-cancelable loading dialog shown meanwhile. execute takes the source path
 * and an optional quality string. onPreExecute shows the dialog, doInBackground decodes and
 * compresses, and onPostExecute dismisses the dialog and either calls the callback or shows a
 * failure toast. setCallback must be called before execute, because onPostExecute calls the
 * callback without checking it on success.
 */
package app.event;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.blankj.utilcode.util.ToastUtils;

import app.ui.dialog.LoadingDialog.LoadingDialogBuilder;

import com.hjq.base.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressTask extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private Callback callback;
    private String filePath;
    private BaseDialog progressDialog;

    public ImageCompressTask(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public Boolean doInBackground(String... params) {
        // 通过指定图片路径和图片要保存的文件名称，生成bitmap
        String srcPath = params[0];
        // 第二个参数可选，为压缩质量，默认 50
        int bitmapQuality;
        if (params.length > 1) {
            // Integer.parseInt throws NumberFormatException for a non-numeric second argument;
            // Bitmap.compress expects a quality from 0 to 100, e.g. "80".
            bitmapQuality = Integer.parseInt(params[1]);
        } else {
            bitmapQuality = 50;
        }
        // Default options decode the image at its full size, so only the JPEG quality shrinks the
        // output.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (bitmap == null) {
            return false;
        }
        File file = new File(filePath);
        // try-with-resources closes the stream whether compress succeeds or an IOException is
        // thrown.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, bitmapQuality, outputStream);
            outputStream.flush();
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            // A source that does not decode or an I/O failure returns false; false shows the
            // failure toast instead of calling back.
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // progressDialog was created in onPreExecute, which AsyncTask runs before this method.
        progressDialog.dismiss();
        if (success) {
            callback.onSuccess();
        } else {
            ToastUtils.showShort("压缩失败");
        }
    }

    public ImageCompressTask setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new LoadingDialogBuilder(context)
                .setMessage("压缩中...")
                .setCancelable(false)
                .create();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public interface Callback {
        void onSuccess();
    }
}
