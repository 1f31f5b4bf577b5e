package ecloud.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Sign-in patrol (module_signin) part of the server stand-in. The server's clock is also served
 * over SNTP on a loopback UDP port, which the system property {@code ecloud.ntp} names: the app's
 * time correction (module_signin.startup, TrueTime) asks this machine instead of the NTP pool host
 * in the code.
 */
public final class SigninEndpoints {
    private static DatagramSocket ntp;

    private SigninEndpoints() {
    }

    static void register(EcloudServer s) {
        startNtp();
    }

    /** One SNTP server per JVM: answers each client request with this machine's clock. */
    private static synchronized void startNtp() {
        if (ntp != null) {
            return;
        }
        try {
            ntp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final DatagramSocket socket = ntp;
        Thread t = new Thread(() -> {
            byte[] in = new byte[48];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket request = new DatagramPacket(in, in.length);
                    socket.receive(request);
                    long received = System.currentTimeMillis();
                    byte[] out = new byte[48];
                    out[0] = 0x1c; // version 3, mode 4 (server)
                    out[1] = 1; // stratum
                    System.arraycopy(in, 40, out, 24, 8); // originate = client's transmit time
                    writeTime(out, 32, received);
                    writeTime(out, 40, System.currentTimeMillis());
                    socket.send(new DatagramPacket(out, out.length, request.getSocketAddress()));
                } catch (IOException e) {
                    // a bad packet is dropped
                }
            }
        }, "ecloud-ntp");
        t.setDaemon(true);
        t.start();
        System.setProperty("ecloud.ntp", "127.0.0.1:" + socket.getLocalPort());
    }

    private static void writeTime(byte[] b, int at, long millis) {
        long ntpMillis = millis + 2208988800000L;
        long seconds = ntpMillis / 1000;
        long fraction = (ntpMillis % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            b[at + i] = (byte) seconds;
            b[at + 4 + i] = (byte) fraction;
            seconds >>= 8;
            fraction >>= 8;
        }
    }
}
