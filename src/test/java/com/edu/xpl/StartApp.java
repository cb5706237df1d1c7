/*
 * Walks the app from its launcher activity as a first-time user would, for at most eight steps.
 * Each step settles, then show prints the activity's visible texts and save writes a PNG of its
 * window, doing the same for any dialog that is showing. If the dialog has a tv_ui_ok button, the
 * step presses it and looks at the same activity again. Otherwise it follows the next started
 * intent into a new activity, and it stops when none was started. The shot field numbers the
 * images in the order they were taken.
 */
package com.edu.xpl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.edu.xpl.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: opens the app as Android does (its Application, then the launcher) against the
 * stand-in server, acts as a first-time user who presses "继续使用", and for each screen prints the
 * activity, its dialog and the visible texts and saves a PNG under target/screens/.
 * Run: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

    /**
     * Incremented before it is used in a file name, so the first image gets 01.
     */
    private int shot;

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Eight steps is a cap, so a chain of screens that keeps starting activities still ends.
        for (int step = 0; step < 8; step++) {
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean dialogShown = dialog != null && dialog.isShowing();
            show(activity, dialogShown ? dialog : null);
            // A dialog that has tv_ui_ok is pressed, and the loop continues without reading a
            // started intent, so the same activity is shown again on the next step.
            if (dialogShown && dialog.findViewById(R.id.tv_ui_ok) != null) {
                System.out.println("-> 继续使用");
                dialog.findViewById(R.id.tv_ui_ok).performClick();
                continue;
            }
            // getNextStartedActivity removes the intent from the queue, so each started activity
            // is followed once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The intent names its target only as a class name, so the class is loaded by name and
            // built with the same intent, which keeps its extras.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    private void show(Activity activity, Dialog dialog) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        // Newlines inside the texts are turned into spaces so that each screen prints on one line.
        System.out.println("   " + texts(activity.getWindow().getDecorView()).toString().replace('\n', ' '));
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        if (dialog != null) {
            View root = dialog.getWindow().getDecorView();
            System.out.println("   dialog: " + texts(root).toString().replace('\n', ' '));
            save(root, activity.getClass().getSimpleName() + "-dialog");
        }
    }

    private void save(View view, String name) throws Exception {
        // A view that was never laid out has zero width or height, and Bitmap.createBitmap rejects
        // a zero size, so such a view is skipped without writing a file.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // %02d pads the counter, so for example shot 3 of SplashActivity becomes
        // 03-SplashActivity.png and the files sort in capture order.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }
}
