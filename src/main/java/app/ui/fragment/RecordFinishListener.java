/*
 * Receives the result of the recording dialog for one AfterClassEvaluationTestFragment. It
 * switches that page to its recorded state, stores the file path, and starts uploading the file
 * under its bare name.
 */
package app.ui.fragment;

import android.view.View;

import com.hjq.shape.layout.ShapeLinearLayout;

import app.ui.dialog.AudioDialogs;

import java.io.File;

public class RecordFinishListener implements AudioDialogs.AudioPlayDialog.OnRecordFinishedListener {

    private final AfterClassEvaluationTestFragment fragment;

    public RecordFinishListener(AfterClassEvaluationTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecordFinished(String filePath, AudioDialogs.AudioPlayDialog dialog) {
        // Hides the record prompt and shows the playback label and the delete button.
        AfterClassEvaluationTestFragment.getPlayAudioText(fragment).setVisibility(View.GONE);
        AfterClassEvaluationTestFragment.getAudioTimeText(fragment).setVisibility(View.VISIBLE);
        AfterClassEvaluationTestFragment.getDeleteButton(fragment).setVisibility(View.VISIBLE);

        AfterClassEvaluationTestFragment.getAudioTimeText(fragment).setText("点击开始播放");

        ShapeLinearLayout audioPlayLayout = AfterClassEvaluationTestFragment.getAudioPlayLayout(fragment);
        // Disabling the record area blocks a second recording until delete enables it again.
        audioPlayLayout.setEnabled(false);
        // The path is stored before the upload starts, so the answer names the file even if the
        // upload later fails.
        AfterClassEvaluationTestFragment.setRecordedPath(fragment, filePath);

        //上传录音文件
        File audioFile = new File(filePath);
        // The dialog goes along so that it is closed only after a successful upload.
        AfterClassEvaluationTestFragment.uploadRecording(fragment, filePath, audioFile.getName(), dialog);

    }
}
