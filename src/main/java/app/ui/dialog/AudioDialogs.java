/*
 * Records microphone audio into an AAC .m4a file from a dialog anchored to the bottom of the
 * screen, and shows the elapsed time as mm:ss. Checking the checkbox starts a recording with a
 * fresh file path and zeroed counters, and unchecking stops it. While recording, a runnable
 * reposts itself on the handler to refresh the time until five minutes have passed, then ends the
 * recording. The recorder, file path and time counters are shared by all these methods. The
 * recorder is created on demand and released and nulled on every stop, so a stop with nothing
 * recording does nothing.
 */
package app.ui.dialog;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.hjq.shape.layout.ShapeLinearLayout;

import common.util.StorageUtils;
import app.annotation.LogEvent;
import app.annotation.PermissionRequest;
import base.BaseDialog;
import base.action.AnimStyles;
import base.action.ClickHelper;

import java.io.IOException;
import java.util.Locale;

public final class AudioDialogs {

    public static final class AudioPlayDialog extends BaseDialog.Builder<AudioPlayDialog> implements CompoundButton.OnCheckedChangeListener {

        private TextView cancelView,okView;
        private TextView timeView;
        private CheckBox playCheckBox;
        private ShapeLinearLayout boLayout;

        /**
         * startTime is the uptime when the current recording began; accumulatedMillis holds time
         * from earlier stopped sessions and is added to the live session to give totalMillis.
         */
        private long startTime = 0, sessionElapsed = 0, accumulatedMillis = 0, totalMillis = 0;
        private Handler handler;
        private OnRecordFinishedListener callback;
        private String fileNamePrefix;
        private String filePath;
        private MediaRecorder recorder;

        public AudioPlayDialog(Context context) {
            super(context);
            setContentView(R.layout.audio_play_dialog);
            setAnimStyle(AnimStyles.DEFAULT_ANIM);
            setGravity(Gravity.BOTTOM);
            initViews();
        }
        private void initViews() {
            cancelView =findViewById(R.id.tv_cencel);
            okView =findViewById(R.id.tv_ok);
            timeView = findViewById(R.id.tv_audio_time);
            playCheckBox = findViewById(R.id.tv_audio_play);
            boLayout=findViewById(R.id.layout_audio_bo);

            handler = new Handler();
            playCheckBox.setOnCheckedChangeListener(this);
            setOnClickListener(R.id.tv_cencel, R.id.tv_ok);
        }
        private void startRecording() {
            // Every new recording counts from zero, so the counters from an earlier session are
            // cleared before anything starts.
            startTime = 0;
            sessionElapsed = 0;
            accumulatedMillis = 0;
            totalMillis = 0;
            // The prefix is read here, so it must be set before recording begins; a prefix never
            // set is joined as the text null.
            String fileName = "android" + fileNamePrefix  + System.currentTimeMillis() + ".m4a";
            filePath = StorageUtils.getStoragePath() + "/" + fileName;
            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            // MediaRecorder needs the source first, then the format, then the file and encoder,
            // all before prepare; any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(filePath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            try {
                recorder.prepare();
                recorder.start();
                // The clock starts only after start() succeeds, so the shown time matches the
                // audio captured; if prepare throws IOException, no timer is posted.
                startTime = SystemClock.uptimeMillis();
                handler.postDelayed(timerRunnable, 0);
            } catch (IOException e) {
                ToastUtils.showShort("录音失败,请检查权限："+e.getMessage());
            }
        }
        private void stopRecording() {
            if (recorder != null) {
                try {
                    // stop() throws when no valid audio was captured, for example when stopped
                    // right after starting; the path is then dropped and release still runs.
                    recorder.stop();
                } catch (Exception e) {
                    filePath = null;
                }
                recorder.release();
                recorder = null;
                // Puts the checkbox back to its idle image, undoing the one set when recording
                // began.
                playCheckBox.setBackgroundResource(R.drawable.after_class_yuyin2);
                // Adds the finished session to the running total before the timer is removed, so
                // the last shown time stays consistent.
                accumulatedMillis += sessionElapsed;
                handler.removeCallbacks(timerRunnable);
                ToastUtils.showShort(filePath == null ? "录音失败" : "录音已保存");
            }
        }
        /** 更新计时器 */
        private final Runnable timerRunnable = new Runnable() {

            @Override
            public void run() {
                // Uptime is used rather than wall time, so clock changes during recording do not
                // shift the count.
                sessionElapsed = SystemClock.uptimeMillis() - startTime;
                totalMillis = accumulatedMillis + sessionElapsed;
                // For example, totalMillis 125400 gives 125 seconds, which is minutes 2 and
                // seconds 5, shown as 02:05; at 300000 minutes reaches 5 and recording ends.
                int seconds = (int) (totalMillis / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                timeView.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
                // 最长录音 5 分钟
                if (minutes >= 5) {
                    // Unchecking can reach stopRecording through onCheckedChanged as well; the
                    // call below is then a no-op because the recorder is already null.
                    playCheckBox.setChecked(false);
                    stopRecording();
                } else {
                    handler.postDelayed(this, 0);
                }
            }
        };

        @Override
        @LogEvent
        @PermissionRequest({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking shows the recording layout and switches to the recording image before
            // starting; unchecking only stops.
            if(isChecked){
                boLayout.setVisibility(View.VISIBLE);
                playCheckBox.setBackgroundResource(R.drawable.after_class_yinpin_bofang);
                startRecording();
            }else{
                stopRecording();

            }
        }

        @Override
        public void onClick(View v) {
            ClickHelper.handleClick(this, v);
            // Cancel stops any recording in progress and closes the dialog without calling the
            // listener.
            if (v.getId() == R.id.tv_cencel) {
                stopRecording();
                ToastUtils.showShort("已经取消录音");
                dismiss();
            }
            if (v.getId() == R.id.tv_ok) {
                // Stopped first so the file is finished before its path is passed on; filePath is
                // empty when recording never began or its stop failed.
                stopRecording();
                if (TextUtils.isEmpty(filePath)){
                    ToastUtils.showShort("请录音");
                    return;
                }
                // The callback must be set, and the dialog is not dismissed here.
                // 回调外层类 保存路径  以及自己
                callback.onRecordFinished(filePath, this);
            }


        }
        /**
         * Returns this so setup calls can be chained on the builder.
         */
        public AudioPlayDialog setCallback(OnRecordFinishedListener callback) {
            this.callback = callback;
            return this;
        }
        public AudioPlayDialog setFileNamePrefix(String fileNamePrefix) {
            this.fileNamePrefix = fileNamePrefix;
            return this;
        }

        // 自定义 监听事件
        public interface OnRecordFinishedListener {
            /**
             * Receives the saved file path together with the dialog, leaving the receiver to
             * decide when to close it.
             */
            void onRecordFinished(String filePath, AudioPlayDialog dialog);
        }

    }
}
