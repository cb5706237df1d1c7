/*
 * Checks where SplashActivity sends the user: the privacy dialog on a first start, then the home
 * screen, and the teacher home when a login uid is stored.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SplashActivityTest extends ServerTest {

    /**
     * Moves the main looper 2 seconds ahead so a delayed launch gets to run, then returns the next
     * started intent, or null if nothing started.
     */
    private static Intent launch(SplashActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksForPrivacyThenOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // nothing starts before the dialog is accepted
        assertNull(launch(splash));

        dialog.findViewById(R.id.tv_ui_ok).performClick();
        assertEquals(HomeActivity.class.getName(), launch(splash).getComponent().getClassName());
        // Accepting stores the first-start flag under the key as spelled.
        assertTrue(SPUtils.getInstance().getBoolean("FRIST_START_APP"));

        // reset() clears the recorded dialogs, so the null below shows that the second start shows
        // no dialog.
        ShadowDialog.reset();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(HomeActivity.class.getName(), launch(second).getComponent().getClassName());
    }

    @Test
    public void storedTeacherOpensTeacherHome() {
        // With both the first-start flag and a uid stored, the splash goes to the teacher home and
        // not the plain home.
        SPUtils.getInstance().put("FRIST_START_APP", true);
        SPUtils.getInstance().put("LOGIN_UID", "101");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(TeacherHomeActivity.class.getName(), launch(splash).getComponent().getClassName());
    }
}
