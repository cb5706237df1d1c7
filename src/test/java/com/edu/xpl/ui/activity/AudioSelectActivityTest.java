/*
 * Checks the recording picker. recording writes files of a chosen size into folders under external
 * storage, and the test grants storage permissions and opens AudioSelectActivity. pickFirst taps
 * the first row and hands back the result Intent. Of three files, only the 4096-byte .m4a is
 * listed: the 100-byte audio file and the .txt file are left out.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pick a recording. Robolectric has no MediaStore provider, so what is listed comes from the
 * scan of the recorder folders.
 */
public class AudioSelectActivityTest extends ServerTest {

    /**
     * Writes size zero bytes after creating any missing folders. Only the file's size and name
     * matter to the listing, so files can be made just above or below a size threshold.
     */
    static File recording(String dir, String name, int size) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Opens the picker as the diary editor does and returns the path it hands back. */
    static Intent pickFirst(Activity audio) {
        RecyclerView list = audio.findViewById(R.id.rv_audio_select_list);
        // Tapping row 0 must finish the picker with RESULT_OK. The result Intent is returned for
        // callers to read audioPath and audioName from.
        list.getChildAt(0).performClick();
        settle();
        assertTrue(audio.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(audio).getResultCode());
        return shadowOf(audio).getResultIntent();
    }

    @Test
    public void listsRecordingsOfOneKilobyteAndReturnsThePicked() throws IOException {
        File lesson = recording("Recordings", "lesson1.m4a", 4096);
        recording("Recordings", "tiny.m4a", 100);
        recording("Recordings", "notes.txt", 4096);
        // Permissions are granted before the activity is built, so the folder scan runs with
        // storage access already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AudioSelectActivity audio = Robolectric.buildActivity(AudioSelectActivity.class).setup().get();
        settle();
        RecyclerView list = audio.findViewById(R.id.rv_audio_select_list);
        // One item of three: 4096 bytes passes the one-kilobyte floor that 100 bytes fails, and
        // notes.txt is left out by its extension even though it is large enough.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).toString(), texts(list).contains("lesson1.m4a"));

        Intent result = pickFirst(audio);
        assertEquals(lesson.getAbsolutePath(), result.getStringExtra("audioPath"));
        assertEquals("lesson1.m4a", result.getStringExtra("audioName"));
    }
}
