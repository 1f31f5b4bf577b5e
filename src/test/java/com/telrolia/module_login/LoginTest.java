/*
 * Drives the real login flow from the app's launch against an EcloudServer started once for the
 * class, then checks the account provider, the server's request log and its token store. submit is
 * the common path: it launches the app, waits for the login screen, fills both inputs and presses
 * login. It then polls with waitFor until a request has reached the server and either the screen
 * finished, a toast appeared or a token was stored. chooseOrg builds on submit for accounts with
 * two orgs, tapping a row and then the confirmation dialog through clickText. PasswordTest,
 * LoginVariantsTest and SessionTest call these static helpers, and PasswordTest writes its own
 * server into the server field that submit reads.
 */
package com.telrolia.module_login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_login.deviceverify.DeviceVerifyActivity;
import com.telrolia.module_login.orgchoice.OrgChoiceActivity;

import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_login.login.LoginActivity;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.common2.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account and password login from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Read by submit for its log check; PasswordTest assigns its own started server here so that
     * the same helper works for it.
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

    /** Launcher, splash, login screen; the policy ticked, account and password typed, login pressed. */
    static LoginActivity submit(String account, String password) throws Exception {
        Activity splash = AppStart.launch();
        // The cast throws ClassCastException if the activity that follows the splash within 30 s
        // is not the login screen.
        LoginActivity login = (LoginActivity) AppStart.next(splash, Duration.ofSeconds(30));
        login.findViewById(R.id.v).performClick();
        login.accountInput.setInput(account);
        login.passwordInput.setInput(password);
        login.findViewById(R.id.Y).performClick();
        // Success finishes the screen and a refusal shows a toast, while a stored token covers
        // flows that go on to another screen; the wait also needs at least one logged request. It
        // never fails itself, so on a 15 s timeout the caller's asserts report the problem.
        waitFor(() -> !server.log.isEmpty() && (login.isFinishing() || ShadowToast.getLatestToast() != null
                || !AppContext.getAccountProvider().getToken().isEmpty()), 15);
        // Half a second more lets the outcome's follow-up, such as the next activity or a toast,
        // settle before callers assert.
        AppStart.idle(Duration.ofMillis(500));
        return login;
    }

    static void waitFor(java.util.function.BooleanSupplier done, int seconds) throws InterruptedException {
        // At most seconds * 20 passes, each a 50 ms idle and a 50 ms sleep, so 15 gives 300
        // passes; the condition is checked before each pass, so one that is already true returns
        // at once.
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void passwordLoginOfOneOrgGoesToMain() throws Exception {
        LoginActivity login = submit("13800000001", "Patrol@2024");
        // submit can return on the stored token alone, before the screen finishes, so the test
        // waits for finishing separately.
        waitFor(login::isFinishing, 10);
        IAccountProvider account = AppContext.getAccountProvider();
        assertTrue("not logged in", account.isLogin());
        assertFalse(account.getToken().isEmpty());
        assertEquals("hz-river", new org.json.JSONObject(account.getSelectedOrg()).getString("sysId"));
        assertTrue(server.log.contains("GET /ebu/api/v3/getActionMenu"));
        assertTrue(account.getConfig().contains("河湖巡查测试单位"));
        // Only the one-org branch, after requesting /main/entry, finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage() throws Exception {
        LoginActivity login = submit("13800000001", "wrong-pass1");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.getAccountProvider().isLogin());
        assertFalse(login.isFinishing());
    }

    static String sysId() throws Exception {
        return new org.json.JSONObject(AppContext.getAccountProvider().getSelectedOrg()).getString("sysId");
    }

    static boolean clickText(View view, String text) {
        // Searches depth-first from view and clicks the first TextView whose whole text equals
        // text, else returns false. Callers assert the result, which is also false when no view up
        // the chain takes the click.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // The row (or button) that holds the text takes the click.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        // Leaves that are not ViewGroups skip the loop and return false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Logs in with several orgs: org choice opens; the org of that name is tapped and confirmed. */
    static OrgChoiceActivity chooseOrg(String account, String orgName) throws Exception {
        LoginActivity login = submit(account, "Patrol@2024");
        // With two orgs the login screen is followed by org choice, not the main screen.
        Activity next = AppStart.next(login, Duration.ofSeconds(10));
        assertTrue(next instanceof OrgChoiceActivity);
        RecyclerView list = next.findViewById(R.id.a0);
        AppStart.capture(next, "orgchoice");
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(clickText(list, orgName));
        AppStart.idle(Duration.ofMillis(300));
        DialogFragment dialog = null;
        for (Fragment f : ((OrgChoiceActivity) next).getSupportFragmentManager().getFragments()) {
            // Keeps the last DialogFragment in the manager's list, so the most recently listed one
            // is the one confirmed.
            dialog = f instanceof DialogFragment ? (DialogFragment) f : dialog;
        }
        assertNotNull("no confirmation", dialog);
        assertTrue(clickText(dialog.getView(), "确定"));
        return (OrgChoiceActivity) next;
    }

    /** Several orgs: the login opens org choice; the org chosen there gets its own token and config. */
    @Test
    public void severalOrgsAreChosenAfterLogin() throws Exception {
        OrgChoiceActivity next = chooseOrg("13800000002", "萧山区河长办");
        waitFor(next::isFinishing, 10);
        assertEquals("xs-river", sysId());
        assertTrue(AppContext.getAccountProvider().getConfig().contains("萧山区河长办"));
        assertTrue(server.log.contains("POST /ebu/api/v3/refreshToken"));
    }

    /**
     * The org chosen is one whose account has not seen this device (13800000006 in xs-river is bound
     * to another phone): org choice opens verification, and the texted code logs in to that org.
     */
    @Test
    public void orgOfANewDeviceIsVerifiedFromOrgChoice() throws Exception {
        OrgChoiceActivity choice = chooseOrg("13800000006", "萧山区河长办");
        DeviceVerifyActivity verify = (DeviceVerifyActivity) AppStart.next(choice, Duration.ofSeconds(10));
        assertNotNull("no device verification", verify);
        assertEquals("13800000006", verify.phoneText.getText().toString());
        verify.sendCodeButton.performClick();
        // Waits until the activity's sending flag reads true before the code is typed.
        waitFor(verify.sending::get, 10);
        ((EditText) verify.codeInput).setText(LoginModesTest.textedCode("13800000006"));
        verify.submitButton.performClick();
        waitFor(verify::isFinishing, 15);
        assertEquals("xs-river", sysId());
        String token = AppContext.getAccountProvider().getToken();
        // The current token is looked up among the server's tokens rows; its sysId shows which org
        // the server issued it for.
        assertEquals("xs-river", Store.str(server.store.first("tokens", t -> token.equals(Store.str(t, "accessToken"))), "sysId"));
    }
}
