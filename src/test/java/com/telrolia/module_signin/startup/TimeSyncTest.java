package com.telrolia.module_signin.startup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import ecloud.server.EcloudServer;
import event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.net.DatagramSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device time is corrected when a network comes up. MyContentProvider (started with
 * the app from the manifest) asks NTP through TrueTime; the server stand-in answers SNTP on
 * loopback (the "ecloud.ntp" setting), and success posts MSG_TIME_CHANGE. When the NTP server
 * cannot be reached the request fails and nothing is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {
    private static EcloudServer server;
    private final LinkedBlockingQueue<String> posted = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        posted.add(message.getAction());
    }

    @Test
    public void networkUpAsksNtpAndPostsTimeChange() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        Network network = ShadowNetwork.newInstance(1);
        EventMessage.register(this);
        String ntp = System.getProperty("ecloud.ntp");
        try {
            callback.onAvailable(network);
            assertEquals("MSG_TIME_CHANGE", posted.poll(10, TimeUnit.SECONDS));

            int closed;
            try (DatagramSocket s = new DatagramSocket(0)) {
                closed = s.getLocalPort();
            }
            System.setProperty("ecloud.ntp", "127.0.0.1:" + closed);
            callback.onAvailable(network);
            assertNull(posted.poll(3, TimeUnit.SECONDS));
        } finally {
            System.setProperty("ecloud.ntp", ntp);
            EventMessage.unregister(this);
        }
    }
}
