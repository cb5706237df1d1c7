/*
 * Checks that requestPermissions reports an already granted permission through onGranted before it
 * returns, since the list is checked right after the call.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PermissionDialogHandlerTest extends ServerTest {

    @Test
    public void requestAnswersTheCallback() {
        // Granted on the application beforehand, so the request can be answered without a system
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> granted = new ArrayList<>();
        PermissionDialogHandler.requestPermissions(activity, Collections.singletonList(Manifest.permission.CAMERA),
                new PermissionDialogHandler() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        granted.addAll(permissions);
                    }
                });
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), granted);
    }
}
