/*
 * Opens HomeActivity, shows a LoginDialog over it and taps its privacy row. The started Intent
 * must target BrowserActivity, and a BrowserActivity built from that same Intent must load the
 * policy address into its WebView.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ui.dialog.LoginDialog;

/** The login dialog's privacy link opens the policy page in BrowserActivity. */
public class BrowserActivityTest extends ServerTest {

    @Test
    public void privacyLinkOpensThePolicyPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoginDialog dialog = new LoginDialog(home);
        dialog.show();
        // The dialog is built with home as its context, so the activity it starts is recorded on
        // home's shadow.
        dialog.findViewById(R.id.ys_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView page = browser.findViewById(R.id.wv_browser_view);
        // getLastLoadedUrl reports the address last passed to the WebView, and no page is fetched
        // under Robolectric.
        assertEquals("https://portal.example/mobile/#/private", shadowOf(page).getLastLoadedUrl());
    }
}
