package com.telrolia.module_signin.web;

import android.webkit.JsResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.util.PreferenceUtils2;
import ecloud.server.EcloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in module's web page answers a page's confirm() only through its dialog's buttons: the
 * first one confirms, the second one cancels, and the page's call stays open until then; each
 * confirm() gets its own dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static EcloudServer server;

    /** The sign-in screens read the org's config once per process: the server and org come first. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pageConfirmIsAnsweredByTheDialogButtons() {
        AppConfig.context = RuntimeEnvironment.getApplication();
        PreferenceUtils2.putPreference(AppConfig.context, "orgid", "hz-river");
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        JsResult result = new JsResult(r -> answers.add(r.getResult()));

        assertTrue(web.webChromeClient.onJsConfirm(web.webView, "", "确认提交？", result));
        assertTrue(web.jsConfirmDialog.isShowing());
        assertEquals("确认提交？", web.jsConfirmDialog.contentView.getText().toString());
        assertTrue(answers.isEmpty());

        web.jsConfirmDialog.buttons[0].performClick();
        assertEquals(List.of(true), answers);

        // the page's next confirm() shows its own question, and its second button cancels it
        JsResult next = new JsResult(r -> answers.add(r.getResult()));
        assertTrue(web.webChromeClient.onJsConfirm(web.webView, "", "删除记录？", next));
        assertEquals("删除记录？", web.jsConfirmDialog.contentView.getText().toString());
        web.jsConfirmDialog.buttons[1].performClick();
        assertTrue(shadowOf(next).wasCancelled());
        assertEquals(List.of(true), answers);
    }
}
