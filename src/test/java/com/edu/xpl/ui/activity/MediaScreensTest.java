/*
 * Checks the avatar change from the Mine page and the video player. A fake MediaStore provider
 * answers gallery queries from a static path list that photo fills with real PNG files.
 * openForResult builds the screen the caller last started for a result, and returnResult delivers
 * that screen's result code and intent back to the caller, so the avatar tests alternate the two
 * for the selector and then the cropper. The video tests register an Events subscriber on the
 * default EventBus and unregister it in finally.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.edu.xpl.widget.PlayerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.ui.fragment.MineFragment;

/** The video player, and a change of the student's avatar (image select and crop). */
public class MediaScreensTest extends ServerTest {

    /** The phone's gallery: MediaStore answers the paths in GALLERY. */
    public static final class Gallery extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test code share one list;
         * openGallery clears it before each test that uses it.
         */
        static final List<String> GALLERY = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each query returns one DATA column with one row per path, in the order the photos
            // were added, whatever its uri, projection or selection; the avatar test relies on
            // position 1 being new.png.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : GALLERY) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing writes to the gallery: insert returns null, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A photo of w x h pixels in the gallery. */
    private static String photo(String name, int w, int h) throws Exception {
        // The image is written with ImageIO into the app's files directory so a real file of that
        // size exists. photo("new.png", 300, 200), for example, writes a 300 x 200 black PNG, adds
        // its path to GALLERY and returns it.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        Gallery.GALLERY.add(file.getPath());
        return file.getPath();
    }

    private static void openGallery() {
        Gallery.GALLERY.clear();
        // Registers Gallery under MediaStore.AUTHORITY so the app's MediaStore queries reach it;
        // both the older and the newer image-read permissions are granted.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Opens the screen the caller started for a result, and hands its result back to the caller. */
    private static <T extends Activity> T openForResult(Activity caller, Class<T> expected) {
        // peek leaves the request queued, so returnResult can later take that same request and
        // answer it.
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return screen;
    }

    private static void returnResult(Activity caller, Activity screen) {
        // get removes the request that openForResult peeked; the screen's result code and intent
        // are then delivered to the caller.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    @Test
    public void avatarIsPickedCroppedSquareUploadedAndSaved() throws Exception {
        // Two photos: the 40 x 40 one at position 0 and the 300 x 200 one at position 1, which is
        // picked first.
        openGallery();
        photo("old.png", 40, 40);
        String picked = photo("new.png", 300, 200);
        loginParent();
        HomeActivity home = openMineTab();
        View mine = fragment(home, MineFragment.class).getView();
        mine.findViewById(R.id.img_head).performClick();

        ImageSelectActivity select = openForResult(home, ImageSelectActivity.class);
        RecyclerView list = select.findViewById(R.id.rv_image_select_list);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking a photo finishes the selector at once, and its result waits for returnResult.
        assertTrue(select.isFinishing());
        returnResult(home, select);

        ImageCropActivity crop = openForResult(home, ImageCropActivity.class);
        assertEquals(picked, crop.getIntent().getStringExtra("filePath"));
        // The right title-bar view performs the crop. For 300 x 200 the square side is the shorter
        // edge, 200, so 50 pixels are dropped on each side.
        crop.getTitleBar().getRightView().performClick();
        // the middle 200 x 200 of the 300 x 200 photo
        Bitmap square = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.iv_image_crop)).getDrawable()).getBitmap();
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // The crop result carries a fileUri to a non-empty file, which is the upload's source.
        Uri cropped = shadowOf(crop).getResultIntent().getParcelableExtra("fileUri");
        assertTrue(new File(cropped.getPath()).length() > 0);
        returnResult(home, crop);

        assertEquals("头像保存成功", toast);
        // The server's record for student 1001 must now hold a media URL with two digit groups
        // joined by an underscore.
        String head = call("1001", "SchNet.RefreshRelaStu", "1001").getAsJsonObject()
                .getAsJsonArray("dtstu").get(0).getAsJsonObject().get("stuheadpic").getAsString();
        assertTrue(head, head.matches("https://media.example/coursetask/\\d+_\\d+\\.jpg"));
        // the crop was a temporary file
        assertFalse(new File(cropped.getPath()).exists());

        // a second upload that fails (its crop is gone) saves no picture
        toast = null;
        mine.findViewById(R.id.img_head).performClick();
        select = openForResult(home, ImageSelectActivity.class);
        list = select.findViewById(R.id.rv_image_select_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        returnResult(home, select);
        crop = openForResult(home, ImageCropActivity.class);
        crop.getTitleBar().getRightView().performClick();
        // Deleting the crop file before its result is delivered makes the upload fail; toast was
        // reset above so a leftover success message cannot pass the check.
        new File(shadowOf(crop).getResultIntent().<Uri>getParcelableExtra("fileUri").getPath()).delete();
        returnResult(home, crop);
        assertFalse("头像保存成功".equals(toast));
    }

    @Test
    public void thePickerTakesAPhotoAsTheChosenImage() throws Exception {
        // the phone's camera app answers ACTION_IMAGE_CAPTURE
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // An activity registered with an ACTION_IMAGE_CAPTURE filter in the default category gives
        // the capture intent something to resolve to.
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cameraApp, capturing);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        loginParent();
        HomeActivity home = openMineTab();
        fragment(home, MineFragment.class).getView().findViewById(R.id.img_head).performClick();
        ImageSelectActivity select = openForResult(home, ImageSelectActivity.class);
        select.findViewById(R.id.tv_image_select_camera).performClick();

        // The selector, not home, starts CameraActivity for a result, so select is the caller
        // here.
        CameraActivity camera = openForResult(select, CameraActivity.class);
        // the camera app writes its photo where it was asked to and answers RESULT_OK
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        // The output uri comes from the capture intent, and the content resolver is told to serve
        // shot.png's bytes for it, so RESULT_OK with a null intent stands for a photo written
        // there.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String shot = photo("shot.png", 60, 60);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(output, new FileInputStream(shot));
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        returnResult(select, camera);
        assertTrue(select.isFinishing());
        returnResult(home, select);

        ImageCropActivity crop = openForResult(home, ImageCropActivity.class);
        // Equal lengths show that the cropper received the shot's bytes, whichever path it was
        // given.
        assertEquals(new File(shot).length(), new File(crop.getIntent().getStringExtra("filePath")).length());
    }

    @Test
    public void videoPlaysFullScreenAndItsEndIsAnnouncedThenCloses() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Launched from home without setOrientation, the params start the plain
            // VideoPlayActivity.
            new VideoPlayActivity.VideoPlayParams().setTitle("第二课视频").setVideoPath("https://media.example/courseware/demo-202.mp4").launch(home);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
            VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
            PlayerView player = play.findViewById(R.id.pv_video_play_view);
            // The player's first child is the VideoView whose URI, playing state and completion
            // listener are checked.
            VideoView video = (VideoView) player.getChildAt(0);
            assertEquals("https://media.example/courseware/demo-202.mp4", shadowOf(video).getVideoURIString());
            assertTrue(texts(player).contains("第二课视频"));
            assertTrue(video.isPlaying());

            // Completion is fired by hand through the listener the shadow recorded; without
            // looping, one NOTIC_VIDEO_END is posted and the screen finishes.
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            assertEquals(Arrays.asList("NOTIC_VIDEO_END"), events.names);
            assertTrue(play.isFinishing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void landscapeLoopingVideoReplaysAndRotatesOnRequest() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // setOrientation(0) selects the Landscape subclass, and setLoop(true) keeps the screen
            // open after completion.
            new VideoPlayActivity.VideoPlayParams().setVideoPath("https://media.example/books/901.mp4")
                    .setOrientation(0).setLoop(true).launch(home);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(VideoPlayActivity.Landscape.class.getName(), intent.getComponent().getClassName());
            VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.Landscape.class, intent).setup().get();
            VideoView video = (VideoView) ((PlayerView) play.findViewById(R.id.pv_video_play_view)).getChildAt(0);

            // With looping on, completion still posts the end event, but the screen stays open and
            // playback restarts.
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            assertEquals(Arrays.asList("NOTIC_VIDEO_END"), events.names);
            assertFalse(play.isFinishing());
            assertTrue(video.isPlaying());

            // Each click on img_video_xz flips the requested orientation, from 0 to 1 and back to
            // 0.
            play.findViewById(R.id.img_video_xz).performClick();
            assertEquals(1, play.getRequestedOrientation());
            play.findViewById(R.id.img_video_xz).performClick();
            assertEquals(0, play.getRequestedOrientation());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
