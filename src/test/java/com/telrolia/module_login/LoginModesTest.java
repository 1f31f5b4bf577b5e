package com.telrolia.module_login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_login.deviceverify.DeviceVerifyActivity;
import com.telrolia.module_login.login.LoginActivity;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common2.AppContext;
import app.common2.ApiConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The other ways in: SMS code, carrier one-key, WeChat, and device verification. The server
 * stand-in texts codes into its table "smsCodes"; Umeng one-key answers as unavailable and WeChat
 * is not installed here.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginModesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        LoginTest.server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        LoginTest.server.stop();
    }

    @After
    public void resetOptions() {
        ApiConfig.oneKeyLoginEnabled = false;
        ApiConfig.weChatLoginEnabled = false;
    }

    static LoginActivity loginScreen() throws Exception {
        return (LoginActivity) AppStart.next(AppStart.launch(), Duration.ofSeconds(30));
    }

    /** The texts of the dialogs that the activity shows. */
    static List<String> dialogTexts(FragmentActivity activity) {
        AppStart.idle(Duration.ofMillis(200));
        List<String> texts = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                collect(f.getView(), texts);
            }
        }
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static void clickDialog(FragmentActivity activity, String text) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && LoginTest.clickText(f.getView(), text)) {
                AppStart.idle(Duration.ofMillis(200));
                return;
            }
        }
        throw new AssertionError("no dialog button " + text);
    }

    /** The code that the server stand-in last texted to the phone. */
    static String textedCode(String phone) {
        List<JsonObject> codes = LoginTest.server.store.all("smsCodes", r -> phone.equals(Store.str(r, "phone")));
        return Store.str(codes.get(codes.size() - 1), "code");
    }

    /** Code mode: a wrong number is refused on the form, an unknown one by the server; a texted code logs in once, a wrong one not. */
    @Test
    public void smsCodeLogin() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.s0).performClick();
        assertEquals(View.VISIBLE, login.codeInput.getVisibility());
        assertEquals(View.GONE, login.passwordInput.getVisibility());
        assertEquals("手机验证码登录", login.modeText.getText().toString());

        // Without the policy ticked nothing is sent and the tip shows.
        login.accountInput.setInput("13800000001");
        login.onGetVerificationClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.e0).getVisibility());
        assertTrue(dialogTexts(login).isEmpty());

        login.findViewById(R.id.v).performClick();
        login.accountInput.setInput("1380000");
        login.onGetVerificationClick();
        assertEquals("请输入正确的手机号", login.errorText.getText().toString());
        assertTrue(dialogTexts(login).isEmpty());

        login.accountInput.setInput("13800000009");
        login.onGetVerificationClick();
        assertTrue(dialogTexts(login).contains("验证码将发送到手机号 13800000009"));
        clickDialog(login, "确定");
        LoginTest.waitFor(() -> dialogTexts(login).contains("账号不存在"), 10);
        assertTrue(dialogTexts(login).contains("账号不存在"));
        assertNull(login.codeInput.countDownTimer);
        clickDialog(login, "确定");

        login.accountInput.setInput("13800000001");
        login.onGetVerificationClick();
        assertTrue(dialogTexts(login).contains("验证码将发送到手机号 13800000001"));
        clickDialog(login, "确定");
        LoginTest.waitFor(() -> login.codeInput.countDownTimer != null, 10);
        assertNotNull("code not sent", login.codeInput.countDownTimer);
        String code = textedCode("13800000001");

        login.codeInput.setInput(code.equals("000000") ? "000001" : "000000");
        login.findViewById(R.id.Y).performClick();
        LoginTest.waitFor(() -> ShadowToast.getLatestToast() != null, 10);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.getAccountProvider().isLogin());

        login.codeInput.setInput(code);
        login.findViewById(R.id.Y).performClick();
        LoginTest.waitFor(login::isFinishing, 15);
        assertTrue("not logged in", AppContext.getAccountProvider().isLogin());
        assertTrue(login.isFinishing());
    }

    /** One-key enabled: the stand-in SDK reports the environment unusable, and the form stays for another way in. */
    @Test
    public void oneKeyLoginFallsBackToForm() throws Exception {
        ApiConfig.oneKeyLoginEnabled = true;
        LoginActivity login = loginScreen();
        AppStart.idle(Duration.ofMillis(300));
        assertEquals("当前网络环境不支持一键登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.J).getVisibility());
        assertEquals(View.VISIBLE, login.accountInput.getVisibility());
        assertEquals(View.VISIBLE, login.passwordInput.getVisibility());
        // Two ways listed: the switch opens the choice, and its first entry goes to code login.
        assertEquals("切换登录方式", login.switchLabelText.getText().toString());
        login.findViewById(R.id.s0).performClick();
        List<String> choices = dialogTexts(login);
        assertTrue(choices.toString(), choices.contains("本机号码一键登录"));
        clickDialog(login, "验证码登录");
        assertEquals(View.VISIBLE, login.codeInput.getVisibility());
    }

    /** WeChat login enabled, but WeChat is not installed: the entry is not offered. */
    @Test
    public void weChatEntryNeedsWeChatInstalled() throws Exception {
        ApiConfig.weChatLoginEnabled = true;
        LoginActivity login = loginScreen();
        assertFalse(login.hasLocalLogin);
        assertEquals(View.GONE, login.findViewById(R.id.Q).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.X).getVisibility());
    }

    /**
     * A device that the server has not seen for the account (13800000005 is bound to another phone):
     * the login opens verification; a texted code (a wrong one not) verifies it and logs in.
     */
    @Test
    public void newDeviceIsVerifiedFromTheLoginScreen() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.v).performClick();
        login.accountInput.setInput("13800000005");
        login.passwordInput.setInput("Patrol@2024");
        login.findViewById(R.id.Y).performClick();
        DeviceVerifyActivity verify = (DeviceVerifyActivity) AppStart.next(login, Duration.ofSeconds(15));
        assertNotNull("no device verification", verify);
        assertFalse(AppContext.getAccountProvider().isLogin());
        AppStart.capture(verify, "deviceverify");
        assertEquals("13800000005", verify.phoneText.getText().toString());
        assertFalse(verify.submitButton.isEnabled());

        verify.sendCodeButton.performClick();
        LoginTest.waitFor(verify.sending::get, 10);
        assertEquals("60s", verify.sendCodeButton.getText().toString());
        String code = textedCode("13800000005");

        ((EditText) verify.codeInput).setText(code.equals("000000") ? "000001" : "000000");
        verify.submitButton.performClick();
        LoginTest.waitFor(() -> dialogTexts(verify).contains("验证失败，请重试！"), 10);
        assertTrue(dialogTexts(verify).contains("验证失败，请重试！"));

        ((EditText) verify.codeInput).setText(code);
        verify.submitButton.performClick();
        LoginTest.waitFor(verify::isFinishing, 15);
        assertTrue("not logged in", AppContext.getAccountProvider().isLogin());
        assertEquals("hz-river", LoginTest.sysId());
    }

    /** Opened without the org's config, the screen refuses and closes. */
    @Test
    public void deviceVerifyWithoutConfigCloses() throws Exception {
        Activity verify = AppStart.start(DeviceVerifyActivity.class, new android.content.Intent());
        assertEquals("非法参数！", ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isFinishing());
    }
}
