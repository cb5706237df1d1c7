/*
 * Checks that ImageListPopup builds one image row per item, both for drawable resources and for an
 * image file path, and that every row has a drawable loaded.
 */
package app.book.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The image strip popup shows the items it is given by resource id and by path. */
public class ImageListPopupTest extends ServerTest {

    private static void assertShowsImages(ImageListPopup.ImageListPopupBuilder builder, int count) {
        // The popup's content view is expected to be the RecyclerView itself; layout makes it
        // create its rows as children.
        RecyclerView list = (RecyclerView) builder.create().getContentView();
        layout(list);
        assertEquals(count, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must be an ImageView with an image set, not an empty one.
            assertNotNull(((ImageView) list.getChildAt(i)).getDrawable());
        }
    }

    @Test
    public void itemsByResourceAndByPathAreShown() throws Exception {
        assertShowsImages(new ImageListPopup.ImageListPopupBuilder(RuntimeEnvironment.getApplication())
                .setItemsRes(R.drawable.r_icon_2, R.drawable.r_icon_3), 2);

        // A real 8x8 PNG in the cache folder, so the path case has a file to decode.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        // try-with-resources closes the stream, so the file is complete before the popup reads it.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertShowsImages(new ImageListPopup.ImageListPopupBuilder(RuntimeEnvironment.getApplication())
                .setItemsText(image.getPath()), 1);
    }
}
