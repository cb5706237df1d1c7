/*
 * Centered update dialog. The setters store the version name, the download URL and the forced
 * flag, and the update button moves through three steps: a tap starts an HTTP GET download of the
 * APK into app storage, progress callbacks update the bar and the button label, and on completion
 * the installer opens, with later taps reopening it. The downloading and downloadComplete flags
 * are written by DownloadListener and read by onClick, so no second download starts while one
 * runs. A forced update hides the close button and makes the dialog non-cancelable, and the close
 * button stays hidden after the download ends.
 */
package app.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.hjq.http.EasyHttp;
import com.hjq.http.model.HttpMethod;

import java.io.File;

import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnDownloadListener;

/**
 * New version dialog: shows the version and its log, downloads the APK with progress and then
 * hands it to the system installer.
 */
public final class UpdateDialogs {

    private UpdateDialogs() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView nameView;
        private final TextView contentView;
        private final ProgressBar progressView;
        private final TextView updateView;
        private final TextView closeView;

        /**
         * Also part of the APK file name, so setVersionName should run before the download starts;
         * if it is never set, "null" ends up in the name through string concatenation.
         */
        private String versionName;
        private String downloadUrl;
        private boolean forceUpdate;
        /**
         * True from onStart until onEnd; while it is set, taps on the update button start nothing.
         */
        private boolean downloading;
        /**
         * Set when a download begins; installApk opens whatever file this points to.
         */
        private File apkFile;
        /**
         * Set in onComplete and reset in onStart; once true, a tap on the update button reopens
         * the installer instead of downloading again.
         */
        private boolean downloadComplete;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.update_dialog);
            setGravity(Gravity.CENTER);
            nameView = findViewById(R.id.tv_update_name);
            contentView = findViewById(R.id.tv_update_content);
            progressView = findViewById(R.id.pb_update_progress);
            updateView = findViewById(R.id.tv_update_update);
            closeView = findViewById(R.id.tv_update_close);
            setOnClickListener(R.id.tv_update_update, R.id.tv_update_close);
        }

        public Builder setVersionName(String name) {
            versionName = name;
            nameView.setText("发现新版本 " + name);
            return this;
        }

        /**
         * A forced update cannot be closed.
         */
        public Builder setForceUpdate(boolean force) {
            forceUpdate = force;
            closeView.setVisibility(force ? View.GONE : View.VISIBLE);
            // Non-cancelable together with the hidden close button, so a forced update offers no
            // way to close the dialog.
            setCancelable(!force);
            return this;
        }

        public Builder setUpdateLog(CharSequence text) {
            contentView.setText(text);
            contentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            downloadUrl = url;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_update_close) {
                dismiss();
            } else if (view.getId() == R.id.tv_update_update) {
                // The completed state is checked first so that a tap after completion reopens the
                // installer, while a tap during a download falls through both branches and is
                // ignored.
                if (downloadComplete) {
                    installApk();
                } else if (!downloading) {
                    download();
                }
            }
        }

        private void download() {
            // Without a URL, or when the context is not a LifecycleOwner that EasyHttp can bind
            // the request to, the tap does nothing and the label stays as it was.
            if (TextUtils.isEmpty(downloadUrl) || !(getContext() instanceof LifecycleOwner)) {
                return;
            }
            // getExternalFilesDir returns null when shared storage is unavailable, hence the
            // fallback to internal app files.
            File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = getContext().getFilesDir();
            }
            // For example, package p and version 2.1 give "p_2.1.apk", so downloading the same
            // version again writes to the same path.
            apkFile = new File(dir, getContext().getPackageName() + "_" + versionName + ".apk");
            EasyHttp.download((LifecycleOwner) getContext())
                    .method(HttpMethod.GET)
                    .file(apkFile)
                    .url(downloadUrl)
                    .listener(new DownloadListener())
                    .start();
        }

        private void installApk() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The file is shared through the app's FileProvider ("<package>.provider").
                    uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(apkFile);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is needed because the context may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException | IllegalArgumentException e) {
                ToastUtils.showShort("无法打开安装程序");
            }
        }

        /**
         * Shows the download on the dialog; a finished download opens the installer.
         */
        private final class DownloadListener implements OnDownloadListener {

            /** Download started. */
            @Override
            public void onStart(File file) {
                // Close is hidden during the download even for optional updates, so that button
                // cannot close the dialog mid-download.
                downloading = true;
                downloadComplete = false;
                closeView.setVisibility(View.GONE);
                progressView.setProgress(0);
                progressView.setVisibility(View.VISIBLE);
                updateView.setText("下载中 0%");
            }

            @Override
            public void onProgress(File file, int progress) {
                progressView.setProgress(progress);
                updateView.setText("下载中 " + progress + "%");
            }

            @Override
            public void onComplete(File file) {
                // Set before installApk so that if the installer is left, the next tap on the
                // button reopens it rather than downloading again.
                downloadComplete = true;
                updateView.setText("下载完成，点击安装");
                installApk();
            }

            @Override
            public void onError(File file, Exception e) {
                updateView.setText("下载失败，点击重试");
                // The partial file is removed so a retry starts fresh; the retry tap goes through
                // download() again once onEnd has cleared downloading.
                file.delete();
            }

            @Override
            public void onEnd(File file) {
                downloading = false;
                // After success the bar stays visible at its last progress; after failure it
                // hides. Close comes back only for an optional update.
                progressView.setVisibility(downloadComplete ? View.VISIBLE : View.GONE);
                if (!forceUpdate) {
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
