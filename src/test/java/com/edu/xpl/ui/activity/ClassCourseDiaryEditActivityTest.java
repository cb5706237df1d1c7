package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.AudioListAdapter2;
import jp.wasabeef.richeditor.RichEditor;

/** A teacher writes a new course diary; then the diary list shows it. */
public class ClassCourseDiaryEditActivityTest extends ServerTest {

    @Test
    public void newDiaryIsSavedAndListed() throws Exception {
        loginTeacher();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File lesson = AudioSelectActivityTest.recording("Recordings", "Track 7.m4a", 4096);
        // ClassLogActivity's title bar starts it without extras
        ClassCourseDiaryEditActivity edit = Robolectric.buildActivity(ClassCourseDiaryEditActivity.class).setup().get();
        settle();
        assertEquals("星河示例校区", text(edit, R.id.tv_campus));
        assertEquals("一班", text(edit, R.id.tv_class));

        // saving before anything is chosen names what is missing
        edit.getTitleBar().getRightView().performClick();
        assertEquals("请选择课程学期", toast);

        edit.findViewById(R.id.ll_semester).performClick();
        ClassLogActivityTest.pick(0);
        edit.findViewById(R.id.ll_date).performClick();
        ClassLogActivityTest.pick(0);
        assertEquals("2025-03-01", text(edit, R.id.tv_date));
        ((EditText) edit.findViewById(R.id.et_course_intro)).setText("Unit 5 冬天的歌");
        edit.findViewById(R.id.tv_load_template).performClick();
        settle();
        ClassLogActivityTest.pick(0);
        String content = ((RichEditor) edit.findViewById(R.id.re_course_content)).getHtml();
        assertTrue(content, content != null && !content.isEmpty());

        // the score image comes back from the gallery and is uploaded at once
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "score.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[2048]);
        }
        edit.findViewById(R.id.fl_add_image).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        ArrayList<String> images = new ArrayList<>(List.of(image.getAbsolutePath()));
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", images));
        settle();

        // the recording is picked in AudioSelectActivity and uploaded at once
        edit.findViewById(R.id.tv_upload_audio).performClick();
        settle();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(AudioSelectActivity.class.getName(), pick.getComponent().getClassName());
        Activity audio = Robolectric.buildActivity(AudioSelectActivity.class, pick).setup().get();
        settle();
        Intent picked = AudioSelectActivityTest.pickFirst(audio);
        assertEquals(lesson.getAbsolutePath(), picked.getStringExtra("audioPath"));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, picked);
        settle();
        assertEquals("已选择 1 个录音文件", text(edit, R.id.tv_audio_status));

        edit.getTitleBar().getRightView().performClick();
        settle();
        assertEquals("保存成功", toast);
        assertTrue(edit.isFinishing());

        // the new diary (dated 2025-03-01) is listed after the two older published ones of 一班
        ClassLogActivity list = ClassLogActivityTest.open();
        assertEquals(List.of("第二课 水果（示例）", "第一课 认识颜色（示例）", "Unit 5 冬天的歌"), ClassLogActivityTest.rows(list));
        // its editor shows the recording under the name it was picked with
        RecyclerView rows = list.findViewById(R.id.rv_class_log_list);
        rows.getChildAt(2).findViewById(R.id.tv_diary_edit).performClick();
        edit = Robolectric.buildActivity(ClassCourseDiaryEditActivity.class, nextStarted()).setup().get();
        settle();
        RecyclerView audios = edit.findViewById(R.id.rv_audio_list);
        layout(audios);
        assertEquals("Track 7.m4a", text(audios.getChildAt(0), R.id.et_audio_name));
    }

    @Test
    public void aRecordingKeepsItsProgressOnItsRow() {
        courseLogActivityTest.mediaPlays();
        // a player used before it is prepared reports an error, as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ClassLogActivity list = ClassLogActivityTest.open();
        assertEquals("第二课 水果（示例）", ClassLogActivityTest.rows(list).get(0));
        ((RecyclerView) list.findViewById(R.id.rv_class_log_list)).getChildAt(0).findViewById(R.id.tv_diary_edit).performClick();
        ClassCourseDiaryEditActivity edit = Robolectric.buildActivity(ClassCourseDiaryEditActivity.class, nextStarted()).setup().get();
        settle();
        RecyclerView audios = edit.findViewById(R.id.rv_audio_list);
        layout(audios);
        AudioListAdapter2 adapter = (AudioListAdapter2) audios.getAdapter();
        AudioListAdapter2.AudioHolder second = (AudioListAdapter2.AudioHolder) audios.findViewHolderForAdapterPosition(1);

        // tapped twice, the second recording waits for its preparation and plays
        second.playPauseIcon.performClick();
        second.playPauseIcon.performClick();
        settle();
        assertEquals(1, adapter.getPlayingPosition());
        // its holder, reused for the first row, shows no playing time there
        adapter.bindViewHolder(second, 0);
        settle();
        assertEquals("00:00", second.currentTimeText.getText().toString());
        adapter.bindViewHolder(second, 1);
        // the first recording is deleted: the playing one, now first, keeps counting
        audios.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        settle();
        String shown = second.currentTimeText.getText().toString();
        settle();
        assertEquals(0, adapter.getPlayingPosition());
        assertNotEquals(shown, second.currentTimeText.getText().toString());
    }
}
