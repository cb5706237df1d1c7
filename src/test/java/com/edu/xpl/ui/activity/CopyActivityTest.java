/*
 * Checks the rich-text editor's font button: the click shows a popup whose content view is a
 * RecyclerView, which is laid out before its three icons are counted.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rich text editor's font popup: three icons, a tap on one is reported. */
public class CopyActivityTest extends ServerTest {

    @Test
    public void fontPopupReportsThePickedIcon() {
        CopyActivity activity = Robolectric.buildActivity(CopyActivity.class).setup().get();
        activity.findViewById(R.id.action_set_font).performClick();
        assertEquals("PopupWindow 显示了", toast);
        RecyclerView icons = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(icons);
        assertEquals(3, icons.getChildCount());
        // Clicking child 1 puts that icon's drawable resource id in the toast, so the expected
        // text is built from R.drawable.r_icon_3.
        icons.getChildAt(1).performClick();
        assertEquals("点击了：" + R.drawable.r_icon_3, toast);
    }
}
