/*
 * Checks logins where the server refuses the old password and demands a new one. forcedChange runs
 * the whole path: a refused login through LoginTest.submit, the change screen that follows, the
 * new password typed twice and submitted, and the success toast. It ends with a second login using
 * the new password. The two tests differ only in account and passwords.
 */
package com.telrolia.module_login;

import android.app.Activity;
import android.widget.EditText;

import com.telrolia.ecloud.AppStart;
import com.telrolia.module_login.login.LoginActivity;
import com.telrolia.module_login.modifypwd.ModifyPwdActivity;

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

/** Password changes that the server forces at login: 16999 (initial password) and 16998 (expired). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Kept in LoginTest.server because LoginTest.submit checks that field's request log;
        // leaving it unset there would throw NullPointerException.
        LoginTest.server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        LoginTest.server.stop();
    }

    /** Login refused with the code; the change screen opens; the new password (SM2 for pwdType 1, or MD5) then logs in. */
    void forcedChange(String account, String oldPwd, String newPwd) throws Exception {
        LoginActivity login = LoginTest.submit(account, oldPwd);
        assertFalse(AppContext.getAccountProvider().isLogin());
        // No session exists yet, and the change screen must open within 5 s of the refusal.
        Activity modify = AppStart.next(login, Duration.ofSeconds(5));
        assertTrue(modify instanceof ModifyPwdActivity);
        ((EditText) modify.findViewById(R.id.et_pwd)).setText(newPwd);
        ((EditText) modify.findViewById(R.id.et_confirm_pwd)).setText(newPwd);
        modify.findViewById(R.id.tv_submit).performClick();
        LoginTest.waitFor(modify::isFinishing, 10);
        assertEquals("密码修成功，请重新登录！", ShadowToast.getTextOfLatestToast());

        // submit starts from the launcher again, so this login runs on a fresh login screen.
        LoginActivity again = LoginTest.submit(account, newPwd);
        LoginTest.waitFor(again::isFinishing, 10);
        assertTrue(AppContext.getAccountProvider().isLogin());
    }

    @Test
    public void initialPasswordMustBeChanged() throws Exception {
        forcedChange("13800000003", "123456", "River#2025a");
    }

    @Test
    public void expiredPasswordMustBeChanged() throws Exception {
        forcedChange("13800000004", "Patrol@2023", "River#2025b");
    }
}
