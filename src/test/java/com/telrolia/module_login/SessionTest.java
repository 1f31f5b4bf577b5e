package com.telrolia.module_login;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloud.main.MainTest;
import com.telrolia.ecloudbase.web.PolicyWebViewActivity;
import com.telrolia.module_login.forgetpassword.ForgetPassActivity;
import com.telrolia.module_login.login.LoginActivity;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.common2.ApiConfig;
import app.common2.AppContext;
import network.ApiClient;
import network.ApiService;
import okhttp3.Response;
import util.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Keeping the session (refresh, expiry), logging out, and the login screen's policy, help and forgot-password entries. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Moves the expiry of the app's token (and of its refresh token too) into the past, on both sides. */
    static void expire(boolean refreshToo) {
        long past = System.currentTimeMillis() - 60_000;
        String token = AppContext.getAccountProvider().getToken();
        JsonObject row = server.store.first("tokens", t -> token.equals(Store.str(t, "accessToken")));
        row.addProperty("tokenExp", past);
        SpUtils.put(AppContext.getApplication(), "login_token_timestamp", past);
        if (refreshToo) {
            row.addProperty("refreshTokenExp", past);
            SpUtils.put(AppContext.getApplication(), "refreshToken_timestamp", past);
        }
    }

    static Response actionMenu() throws Exception {
        String url = AppContext.getAccountProvider().getSelectedOrg().replaceAll(".*\"apiUrl\":\"([^\"]*)\".*", "$1");
        return ApiClient.getInstance().create(ApiService.class).get(url + "/ebu/api/v3/getActionMenu").execute().raw();
    }

    /** An expired token is refreshed (signed request) before the call; once the refresh token expires too, the 401 logs out and leads to login. */
    @Test
    public void expiredTokenIsRefreshedThenEndedSessionLeadsToLogin() throws Exception {
        MainActivity main = MainTest.launchMain("13800000001");
        String before = AppContext.getAccountProvider().getToken();
        expire(false);
        assertEquals(200, actionMenu().code());
        assertTrue(server.log.contains("POST /ebu/api/v3/refreshToken"));
        assertNotEquals(before, AppContext.getAccountProvider().getToken());

        expire(true);
        try {
            actionMenu();
        } catch (java.io.IOException canceled) {
            // the logout that the 401 starts cancels the calls in flight, this one too
        }
        assertFalse(AppContext.getAccountProvider().isLogin());
        assertEquals("", AppContext.getAccountProvider().getToken());
        AppStart.idle(Duration.ofMillis(300));
        LoginModesTest.clickDialog(main, main.getString(com.telrolia.ecloudbase.R.string.l));
        assertTrue(AppStart.next(main, Duration.ofSeconds(5)) instanceof LoginActivity);
    }

    /** A session that expired while the app was closed ends at the splash: logged out, on to login. */
    @Test
    public void expiredSessionAtStartLogsOut() throws Exception {
        com.telrolia.ecloud.Session.login("13800000001", "Patrol@2024");
        expire(true);
        Activity next = AppStart.next(AppStart.launch(), Duration.ofSeconds(30));
        assertTrue(next instanceof LoginActivity);
        assertFalse(AppContext.getAccountProvider().isLogin());
    }

    /** Logout clears the session; the next start shows the login screen. */
    @Test
    public void logoutClearsSessionAndStartShowsLogin() throws Exception {
        MainTest.launchMain("13800000001");
        AppContext.getAccountProvider().logout();
        assertFalse(AppContext.getAccountProvider().isLogin());
        assertEquals("", AppContext.getAccountProvider().getToken());
        assertEquals("{}", AppContext.getAccountProvider().getSelectedOrg());
        assertEquals("", AppContext.getAccountProvider().getConfig());
        assertTrue(AppStart.next(AppStart.launch(), Duration.ofSeconds(30)) instanceof LoginActivity);
    }

    /** The login screen's "forgot password" opens its page, whose button goes back to login. */
    @Test
    public void forgotPasswordOpensFromLogin() throws Exception {
        LoginActivity login = LoginModesTest.loginScreen();
        assertTrue(login.findViewById(R.id.n0).performClick());
        Activity page = AppStart.next(login, Duration.ofSeconds(5));
        assertTrue(page instanceof ForgetPassActivity);
        assertTrue(LoginTest.clickText(page.getWindow().getDecorView(), "返回登录"));
        assertTrue(page.isFinishing());
    }

    /** Login waits for the policy; its link opens the policy page, and the help entry the web page. */
    @Test
    public void policyMustBeAgreedAndHelpOpens() throws Exception {
        ApiConfig.helpUrl = ApiConfig.baseUrl + "/ecloud/help.html";
        try {
            LoginActivity login = LoginModesTest.loginScreen();
            login.accountInput.setInput("13800000001");
            login.passwordInput.setInput("Patrol@2024");
            int sent = server.log.size();
            login.findViewById(R.id.Y).performClick();
            AppStart.idle(Duration.ofMillis(300));
            assertEquals(View.VISIBLE, login.findViewById(R.id.e0).getVisibility());
            assertEquals(sent, server.log.size());

            TextView policy = login.findViewById(R.id.w0);
            ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.getText().length(), ClickableSpan.class);
            links[links.length - 1].onClick(policy);
            assertTrue(AppStart.next(login, Duration.ofSeconds(5)) instanceof PolicyWebViewActivity);

            login.findViewById(R.id.y0).performClick();
            Activity help = AppStart.next(login, Duration.ofSeconds(5));
            assertEquals(ApiConfig.helpUrl, help.getIntent().getStringExtra("url"));
        } finally {
            ApiConfig.helpUrl = "";
        }
    }
}
