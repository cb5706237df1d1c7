/*
 * Tests the homework check-in screen and the screens it hands off to: the image and video pickers,
 * the video recorder, the video-id entry screen, and recordedJobDetailActivity for a task's dated
 * check-ins. Most tests log in STUDENT_1 and open task 402 through open(). They then click
 * controls and answer started-for-result activities with ShadowActivity.receiveResult, using the
 * started intent so the request code matches. Work that reaches the server is followed by settle()
 * before its outcome is asserted. Refusals are detected from the text returned by lastToast().
 * Confirm and menu dialogs are reached through ShadowDialog.getLatestDialog().
 */
package com.edu.xpl.ui.activity;

import static com.edu.xpl.ui.activity.courseLogActivityTest.STUDENT_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.edu.xpl.http.api.finshRetellJobDetailBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.PfFileAdapter;

/** A homework check-in with photos and videos (and one recorded), WeChat Channels ids attached to it. */
public class finshRetellJobDetailActivityTest extends ServerTest {

    /** As the diary's homework tab (CourseLogOneFragment) sends task 402, which nobody has done. */
    private static finshRetellJobDetailActivity open() {
        // The task JSON carries id as a string together with name, type and desc.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), finshRetellJobDetailActivity.class)
                .putExtra("JOB_DATA", "{\"id\":\"402\",\"name\":\"练习作业\",\"type\":0,\"desc\":\"完成练习册第5页\"}");
        finshRetellJobDetailActivity activity = Robolectric.buildActivity(finshRetellJobDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void submitsCheckInWithImageThenDeletesIt() throws Exception {
        login("1001", STUDENT_1);
        finshRetellJobDetailActivity activity = open();
        // layout_finsh is the block that shows the student's own submission; it stays hidden while
        // task 402 has none.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_finsh).getVisibility());

        // text is required
        activity.findViewById(R.id.bt_sub_content).performClick();
        assertEquals("请填写作业完成情况", lastToast());

        // a photo from the gallery is compressed and uploaded
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page5.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 20x20 PNG so the compression step has an image it can decode.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.img_photo).performClick();
        // The photo button starts the picker for a result, and the test replies to it itself
        // below.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // Paths are returned under the imageList key.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", chosen));
        settle();
        assertEquals("上传成功", lastToast());

        ((EditText) activity.findViewById(R.id.et_job_content)).setText("做完了第5页");
        activity.findViewById(R.id.bt_sub_content).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_finsh).getVisibility());
        assertEquals("做完了第5页", text(activity, R.id.tv_content));
        // Only the suffix is checked: the text starts with a timestamp that changes from run to
        // run and ends with two spaces and the submit label.
        assertTrue(text(activity, R.id.tv_content_time).endsWith("  提交"));
        // One resource row, for the single uploaded photo.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_list_res)).getAdapter().getItemCount());

        // delete my clock, confirmed in the dialog
        activity.findViewById(R.id.tv_content_delet).performClick();
        // tv_submit in the newest dialog confirms the delete, which hides the block and empties
        // the text box.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_finsh).getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_job_content)).getText().toString());
    }

    @Test
    public void photoThatIsNoImageIsRefused() throws Exception {
        login("1001", STUDENT_1);
        finshRetellJobDetailActivity activity = open();
        // With invalid image data disallowed, ShadowBitmapFactory fails to decode the text file,
        // so compression fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        java.nio.file.Files.write(notes.toPath(), "not a picture".getBytes());
        activity.findViewById(R.id.img_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(notes.getPath());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", chosen));
        settle();
        assertEquals("压缩失败", lastToast());
        // No dialog is left showing after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChannelsFileOfTheTaskOpensItsFeed() {
        login("1001", STUDENT_1);
        finshRetellJobDetailActivity activity = open();
        RecyclerView files = activity.findViewById(R.id.rv_list_file);
        ((PfFileAdapter) files.getAdapter()).setData(new ArrayList<>(List.of(new Gson().fromJson(
                "{\"fileName\":\"视频号示例\",\"fileType\":4,\"fileUrl\":\"sph-7788\"}",
                finshRetellJobDetailBean.DttaskfileDTO.class))));
        layout(files);
        files.getChildAt(0).findViewById(R.id.img_file).performClick();
        // Under Robolectric the tap ends in the not-installed toast and opens nothing.
        assertEquals("未安装微信", lastToast());
    }

    @Test
    public void taskWithoutCheckInsShowsNoDatePicker() {
        login("1001", STUDENT_1);
        // Task 402 has no check-ins, so tv_select_time is hidden both here and on the recorded-job
        // screen.
        assertEquals(View.GONE, open().findViewById(R.id.tv_select_time).getVisibility());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), recordedJobDetailActivity.class)
                .putExtra("JOB_DATA", "{\"kid\":\"402\",\"id\":\"402\",\"name\":\"练习作业\"}");
        recordedJobDetailActivity recorded = Robolectric.buildActivity(recordedJobDetailActivity.class, intent).setup().get();
        settle();
        // contnt_type shows the task name taken from JOB_DATA.
        assertEquals("练习作业", text(recorded, R.id.contnt_type));
        assertEquals(View.GONE, recorded.findViewById(R.id.tv_select_time).getVisibility());
    }

    @Test
    public void recordedJobShowsThePickedDate() {
        login("1001", STUDENT_1);
        // a check-in today gives task 401 a second date, after 2025-03-16
        call("1001", "SchNet.AddOneStuClock", "读了一遍", "2", "401", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), recordedJobDetailActivity.class)
                .putExtra("JOB_DATA", "{\"kid\":\"401\",\"id\":\"401\",\"name\":\"复述作业\"}");
        recordedJobDetailActivity recorded = Robolectric.buildActivity(recordedJobDetailActivity.class, intent).setup().get();
        settle();
        // The screen starts on today's date, the date of the check-in just added.
        assertEquals(java.time.LocalDate.now().toString(), text(recorded, R.id.tv_select_time));
        // reloadJobDetail is static and takes the activity and a yyyy-MM-dd date; the label
        // follows the date passed.
        recordedJobDetailActivity.reloadJobDetail(recorded, "2025-03-16");
        settle();
        assertEquals("2025-03-16", text(recorded, R.id.tv_select_time));
    }

    @Test
    public void channelsIdsComeBackAsBadge() throws Exception {
        login("1001", STUDENT_1);
        finshRetellJobDetailActivity activity = open();
        activity.findViewById(R.id.img_sph).performClick();
        ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(upLoadSphActivity.class.getName(), start.intent.getComponent().getClassName());

        upLoadSphActivity sph = Robolectric.buildActivity(upLoadSphActivity.class, start.intent).setup().get();
        // nothing copied yet
        sph.findViewById(R.id.tv_paste2).performClick();
        // With an empty clipboard, the paste button shows a toast instead of filling the field.
        assertEquals("请复制视频ID到剪切板", lastToast());
        ((ClipboardManager) sph.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("id", "sph-8899"));
        sph.findViewById(R.id.tv_paste2).performClick();
        assertEquals("sph-8899", text(sph, R.id.tv_sp_num2));
        sph.findViewById(R.id.tv_ok_upload).performClick();
        assertTrue(sph.isFinishing());
        // The screen finishes with result code 666, not RESULT_OK.
        assertEquals(666, shadowOf(sph).getResultCode());
        Intent result = shadowOf(sph).getResultIntent();
        // The data extra is a JSON array of four slots. The second paste field fills index 1, and
        // the other three stay empty strings.
        assertEquals("[\"\",\"sph-8899\",\"\",\"\"]", result.getStringExtra("data"));

        // The same code 666 and the returned intent are delivered to the check-in screen.
        shadowOf(activity).receiveResult(start.intent, 666, result);
        TextView badge = activity.findViewById(R.id.tv_red_num_sph);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts the non-empty ids: 1 of the 4 slots.
        assertEquals("1", badge.getText().toString());

        // reopened with the list it returned (after the repeat-tap guard)
        Thread.sleep(1100);
        activity.findViewById(R.id.img_sph).performClick();
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        sph = Robolectric.buildActivity(upLoadSphActivity.class, again).setup().get();
        // The second launch carries the list returned before, so the second field is filled in
        // advance with the pasted id.
        assertEquals("sph-8899", text(sph, R.id.tv_sp_num2));
    }

    @Test
    public void recordedAndLocalVideosAreUploadedWithTheCheckIn() throws Exception {
        login("1001", STUDENT_1);
        finshRetellJobDetailActivity activity = open();
        // 立即录制: record, stop, and the recording comes back
        activity.findViewById(R.id.img_video).performClick();
        android.widget.ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu_list);
        menu.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult record = shadowOf(activity).getNextStartedActivityForResult();
        // Camera, audio and storage permissions are granted before the recorder is built, so it
        // can record without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_VIDEO");
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class, record.intent).setup().get();
        // Two taps: the first starts recording, the second stops it and sets the result read
        // below.
        recorder.findViewById(R.id.iv_record).performClick();
        recorder.findViewById(R.id.iv_record).performClick();
        // The recorder's result code and intent are passed back unchanged.
        shadowOf(activity).receiveResult(record.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        settle();
        // 本地选择: a video from the phone is compressed, then uploaded
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local.mp4");
        // Writes 1024 bytes so that a file exists at the path handed to the picker result.
        java.nio.file.Files.write(local.toPath(), new byte[1024]);
        activity.findViewById(R.id.img_video).performClick();
        menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu_list);
        menu.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<VideoSelectActivity.VideoBean> chosen = new ArrayList<>();
        chosen.add(new VideoSelectActivity.VideoBean(local.getPath(), 5000, 1024));
        // Chosen videos are returned under the videoList key.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("videoList", chosen));
        settle();

        ((EditText) activity.findViewById(R.id.et_job_content)).setText("录了一段，选了一段");
        activity.findViewById(R.id.bt_sub_content).performClick();
        settle();
        // Two resource rows after submitting: the recorded clip and the local video.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_list_res)).getAdapter().getItemCount());
    }
}
