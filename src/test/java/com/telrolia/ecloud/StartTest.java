package com.telrolia.ecloud;

import android.app.Activity;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher (splash) with nobody logged in ends on the login screen, with the server
 * stand-in running. Also the README's start command (-Dtest=StartTest): it leaves
 * target/screens/{splash,login}.png and .txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private static EcloudServer server;

    /** Before the Application starts, so that the app reads the server's address. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launcherReachesLoginScreen() throws Exception {
        Activity splash = AppStart.launch();
        assertEquals("com.telrolia.ecloud.splash.SplashActivity", splash.getClass().getName());
        AppStart.capture(splash, "splash");

        Activity login = AppStart.next(splash, Duration.ofSeconds(30));
        assertNotNull("the splash started no activity", login);
        assertEquals("com.telrolia.module_login.login.LoginActivity", login.getClass().getName());
        assertTrue("the login screen shows no text", AppStart.capture(login, "login").size() > 0);
    }
}
