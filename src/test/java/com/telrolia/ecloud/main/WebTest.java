/*
 * Opens web pages by route from a launched main screen, with one EcloudServer shared by the class.
 * open starts a route with url and title extras and waits for the activity it brings up. click
 * finds a TextView by its exact text anywhere in a view tree. js calls a bridge method by
 * reflection, but only one marked @JavascriptInterface, and parses its String result as JSON. The
 * storage test relies on a value set through one page's bridge being readable through another
 * page's bridge.
 */
package com.telrolia.ecloud.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bootstrap.AppUtils;
import app.common2.ApiConfig;
import app.common2.AppContext;

import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.web.ECloudWebCofActivity;
import com.telrolia.ecloudbase.web.ECloudWebNoRefreshActivity;
import com.telrolia.ecloudbase.web.PolicyWebViewActivity;

import ecloud.server.EcloudServer;

import webview.WebFragment;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages opened by route from the main screen: a page in the web container; the privacy
 * policy page, where withdrawing consent logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Starts the route from main and waits up to 5 s for the next activity, failing when none
     * appears. It then idles 300 ms so the page can finish setting up before the test touches it.
     */
    static Activity open(MainActivity main, String route, String url) throws Exception {
        AppUtils.route(route).putExtra("url", url).putExtra("title", "河湖公示").start(main);
        Activity page = AppStart.next(main, Duration.ofSeconds(5));
        assertNotNull("no page for " + route, page);
        AppStart.idle(Duration.ofMillis(300));
        return page;
    }

    @Test
    public void withdrawingPolicyConsentLogsOut() throws Exception {
        MainActivity main = MainTest.launchMain("13800000001");
        assertTrue(AppContext.getAccountProvider().isLogin());
        Activity page = open(main, "/base/policyWebView", ApiConfig.privacyPolicyUrl);
        assertEquals(PolicyWebViewActivity.class, page.getClass());
        // The withdraw button only opens a confirmation dialog, kept in policyDialog; the logout
        // happens only on confirming.
        page.findViewById(R.id.btnWithdrawPolicy).performClick();
        AppStart.idle(Duration.ofMillis(300));
        Fragment dialog = ((PolicyWebViewActivity) page).policyDialog;
        assertTrue("no confirmation asked", dialog.isAdded());
        // click's boolean is ignored here, so a missing confirm button shows up only as the login
        // assertion failing.
        click((ViewGroup) dialog.getView(), "确定");
        AppStart.idle(Duration.ofMillis(300));
        assertFalse(AppContext.getAccountProvider().isLogin());
        // Both the policy page and main must be finishing, so the logout leaves no logged-in
        // screen open.
        assertTrue(page.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aWebPageOpensInTheRoutedWebContainer() throws Exception {
        MainActivity main = MainTest.launchMain("13800000001");
        String url = ApiConfig.privacyPolicyUrl;
        // The route must open ECloudWebCofActivity; any other activity makes the cast below throw.
        Activity page = open(main, "/base/webconfigure", url);
        WebFragment web = ((ECloudWebCofActivity) page).webFragment;
        assertNotNull("no fragment behind /base/webcontainer", web);
        // The shadow WebView records the last URL it was asked to load, which must be the url
        // extra.
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
    }

    /**
     * Searches depth-first, taking children in order and recursing into groups, and stops at the
     * first TextView whose text equals the given text exactly. It returns that view's performClick
     * result, or false when nothing matches. contentEquals compares a String with any
     * CharSequence, including styled text.
     */
    static boolean click(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v.performClick();
            }
            if (v instanceof ViewGroup && click((ViewGroup) v, text)) {
                return true;
            }
        }
        return false;
    }

    /** Calls a method of an object that a page sees, as the WebView does: only those marked @JavascriptInterface. */
    static JSONObject js(Object bridge, String method, String arg) throws Exception {
        // getMethod finds only public methods that take a single String, and throws when there is
        // none.
        Method m = bridge.getClass().getMethod(method, String.class);
        assertTrue(method + " is not open to pages", m.isAnnotationPresent(JavascriptInterface.class));
        // The method's result must be a String holding a JSON object, or the JSONObject
        // constructor throws.
        return new JSONObject((String) m.invoke(bridge, arg));
    }

    @Test
    public void aPageStoresAValueThatAnotherPageReads() throws Exception {
        MainActivity main = MainTest.launchMain("13800000001");
        Activity page = open(main, "/base/web", ApiConfig.privacyPolicyUrl);
        // The bridge object that the page's WebView registered under the name storage.
        Object storage = shadowOf(((ECloudWebCofActivity) page).webFragment.webView).getJavascriptInterface("storage");
        assertNotNull("the page has no storage", storage);
        assertEquals("success", js(storage, "setValue", "{\"key\":\"reach\",\"value\":\"西溪\"}").getString("status"));
        // The first page is finished before the second opens, so the value has to outlive the page
        // that stored it.
        page.finish();

        Activity other = open(main, "/base/webnorefresh", ApiConfig.privacyPolicyUrl);
        Object again = shadowOf(((ECloudWebNoRefreshActivity) other).webFragment.webView).getJavascriptInterface("storage");
        assertEquals("西溪", js(again, "getValue", "{\"key\":\"reach\"}").getString("data"));
        // A request without a key answers with status failed.
        assertEquals("failed", js(again, "getValue", "{}").getString("status"));
        js(again, "removeValue", "{\"key\":\"reach\"}");
        // After removeValue, data is an empty string rather than missing, since getString would
        // throw on a missing field.
        assertEquals("", js(again, "getValue", "{\"key\":\"reach\"}").getString("data"));
    }
}
