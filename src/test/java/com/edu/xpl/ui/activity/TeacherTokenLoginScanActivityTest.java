/*
 * Opens TeacherTokenLoginScanActivity as a signed-in teacher, with location permissions granted
 * and a last known GPS fix set, then passes scanned text in through onScanQRCodeSuccess. An
 * accepted code shows a success toast and closes the screen, while a refused one leaves it open.
 * The last test counts location listeners to show that scans share one registration and that
 * destroying the screen removes it.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Authorise a campus login by QR. The scanner is a device stand-in that decodes nothing, so
 * the test delivers the decoded text the way the scanner reports it (its delegate's j0).
 */
public class TeacherTokenLoginScanActivityTest extends ServerTest {

    /**
     * Kept so a test can drive the lifecycle through to destroy.
     */
    private ActivityController<TeacherTokenLoginScanActivity> controller;

    private TeacherTokenLoginScanActivity open() {
        loginTeacher();
        // Permissions and the last known fix are set before the activity is built, so location can
        // be read as soon as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        controller = Robolectric.buildActivity(TeacherTokenLoginScanActivity.class).setup();
        TeacherTokenLoginScanActivity activity = controller.get();
        settle();
        return activity;
    }

    @Test
    public void scannedCodeAuthorisesAndCloses() {
        TeacherTokenLoginScanActivity activity = open();
        // This text is accepted by the server: a success toast is shown and the screen finishes.
        activity.onScanQRCodeSuccess("LOGIN-QR-7f3a");
        settle();
        assertEquals("授权登录成功", toast);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedCodeKeepsScannerOpen() {
        TeacherTokenLoginScanActivity activity = open();
        // Empty text is refused, and the scanner stays open for another try.
        activity.onScanQRCodeSuccess("");
        settle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachScanListensOnceTillTheScreenCloses() {
        TeacherTokenLoginScanActivity activity = open();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        activity.onScanQRCodeSuccess("");
        settle();
        activity.onScanQRCodeSuccess("");
        settle();
        // Two scans leave one location listener, not two.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        controller.pause().stop().destroy();
        // Destroying the activity removes the listener.
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
    }
}
