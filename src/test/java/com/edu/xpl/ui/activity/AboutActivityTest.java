package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Mine "关于我们" opens AboutActivity, which asks the server for a newer version. */
public class AboutActivityTest extends ServerTest {

    @Test
    public void aboutShowsTheVersionAndOffersTheServersUpdate() throws IOException {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        settle();

        assertEquals("V1.0", text(about, R.id.tv_code));
        // the server holds version 2, newer than the installed 1
        TextView update = about.findViewById(R.id.tv_xiugai);
        assertEquals("版本更新(有新版本，点击更新)", update.getText().toString());
        update.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 1.0", ((TextView) dialog.findViewById(R.id.tv_update_name)).getText().toString());
        assertTrue(dialog.findViewById(R.id.tv_update_update).isShown());
        // the school has put the package where the server's answer points; 更新 downloads it and
        // hands it to the installer through the app's FileProvider
        RequestBody apk = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ossCatalog", "download").addFormDataPart("ossName", "app-release.apk")
                .addFormDataPart("files", "app-release.apk", RequestBody.create(null, new byte[4096])).build();
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("server") + "/UpLoadFile.ashx")
                .post(apk).build()).execute().close();
        dialog.findViewById(R.id.tv_update_update).performClick();
        settle();
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.edu.xpl.provider/download/com.edu.xpl_1.0.apk", install.getDataString());

        // 备案号 opens the system browser
        about.findViewById(R.id.to_ba).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://beian.miit.gov.cn/", browser.getDataString());
        // 注销账号 opens the deletion screen
        about.findViewById(R.id.tv_about).performClick();
        assertEquals(signOUTActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
