/*
 * Reaches each customer login activity through its DRouter route and checks refusal, mode
 * switching and password login against the class's EcloudServer. open goes from launch to the
 * standard login screen, starts the route from it and returns the next activity, cast to whatever
 * type the caller assigns. submit and sznkSubmit reset the toast shadow, type the account and
 * password, press login, and wait through LoginTest.waitFor for the screen to finish or a toast to
 * appear. Tests that switch modes check which inputs are visible, then switch back and log in with
 * the password.
 */
package com.telrolia.module_login;

import android.app.Activity;
import android.view.View;

import com.didi.drouter.api.DRouter;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_login.login.LoginActivity;
import com.telrolia.module_login.login.logoversion.LogoLoginActivity;
import com.telrolia.module_login.login.skeg.ReservoirLoginActivity;
import com.telrolia.module_login.login.skeg.SkegLoginActivity;
import com.telrolia.module_login.login.sznk.SznkLoginActivity;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.common2.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The customer login screens, opened by their routes, log in against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginVariantsTest {
    /**
     * One server per class, started before the first test and stopped after the last.
     */
    static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** From the start to the login screen, then the variant's route. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String route) throws Exception {
        // The standard login screen only serves as the context that the route is started from.
        Activity login = AppStart.next(AppStart.launch(), Duration.ofSeconds(30));
        DRouter.build(route).start(login);
        // The cast is unchecked, so a wrong activity fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) AppStart.next(login, Duration.ofSeconds(10));
    }

    static void submit(LoginActivity login, String account, String password) throws Exception {
        // Without this reset, the toast of an earlier refused attempt would end the next wait at
        // once.
        ShadowToast.reset();
        login.accountInput.setInput(account);
        login.passwordInput.setInput(password);
        login.findViewById(R.id.Y).performClick();
        // Unlike LoginTest.submit, the wait needs no logged request or token, only finishing or a
        // toast, for up to 15 s.
        LoginTest.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null, 15);
    }

    @Test
    public void logoVariantRefusesWrongPasswordThenLogsIn() throws Exception {
        LoginActivity login = open("/login/LogoEntry");
        assertTrue(login instanceof LogoLoginActivity);
        login.findViewById(R.id.v).performClick();
        submit(login, "13800000001", "wrong-pass1");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.getAccountProvider().isLogin());
        // The variant's error handling empties the password, as the standard screen does.
        assertEquals("", login.passwordInput.getInput());
        submit(login, "13800000001", "Patrol@2024");
        assertTrue(login.isFinishing());
        assertTrue(AppContext.getAccountProvider().isLogin());
    }

    @Test
    public void skegTabsSwitchModeAndPasswordTabLogsIn() throws Exception {
        SkegLoginActivity login = open("/login/skeglogin");
        login.findViewById(R.id.v).performClick();
        login.accountInput.setInput("13800000001");
        // Tab 1 is the code mode: the code input shows, the password input hides, and the typed
        // account is expected to carry over into smsInput.
        login.loginTabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, login.codeInput.getVisibility());
        assertEquals(View.GONE, login.passwordInput.getVisibility());
        assertEquals("13800000001", login.smsInput);
        // Back to tab 0 before logging in, so that the password input is visible again.
        login.loginTabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, login.passwordInput.getVisibility());
        submit(login, "13800000001", "Patrol@2024");
        assertTrue(login.isFinishing());
        assertTrue(AppContext.getAccountProvider().isLogin());
    }

    @Test
    public void sznkScreenRefusesWrongPasswordThenLogsIn() throws Exception {
        SznkLoginActivity login = open("/login/sznklogin");
        login.findViewById(R.id.v).performClick();
        sznkSubmit(login, "wrong-pass1");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", login.passwordInput.getInput());
        assertFalse(AppContext.getAccountProvider().isLogin());
        sznkSubmit(login, "Patrol@2024");
        assertTrue(login.isFinishing());
        assertTrue(AppContext.getAccountProvider().isLogin());
    }

    /**
     * Same steps as submit, with the account fixed.
     */
    static void sznkSubmit(SznkLoginActivity login, String password) throws Exception {
        ShadowToast.reset();
        login.accountInput.setInput("13800000001");
        login.passwordInput.setInput(password);
        login.findViewById(R.id.Y).performClick();
        LoginTest.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null, 15);
    }

    @Test
    public void reservoirSwitchesModeThenLogsIn() throws Exception {
        ReservoirLoginActivity login = open("/login/reservoir");
        login.findViewById(R.id.v).performClick();
        login.accountInput.setInput("13800000001");
        login.switchLabelText.performClick();
        // The switch's tag holds the mode: one click turns it to 1, and the mode text then shows
        // the code-login caption.
        assertEquals(1, login.switchLabelText.getTag());
        assertEquals("使用验证码登录", login.modeText.getText().toString());
        assertEquals(View.VISIBLE, login.codeInput.getVisibility());
        assertEquals(View.GONE, login.passwordInput.getVisibility());
        // A second click returns to the password mode; the switch label then offers the other mode
        // again.
        login.switchLabelText.performClick();
        assertEquals("使用验证码登录", login.switchLabelText.getText().toString());
        assertEquals(View.VISIBLE, login.passwordInput.getVisibility());
        submit(login, "13800000001", "Patrol@2024");
        assertTrue(login.isFinishing());
        assertTrue(AppContext.getAccountProvider().isLogin());
    }
}
