/*
 * Stand-in for TrueTime (com.github.instacart:truetime-android, Rx flavour), which is not served
 * here. Only the members the app calls are present: build(), initializeRx(host), isInitialized()
 * and now(). It does the
 * library's small real work, one SNTP exchange with the host over UDP, and emits the corrected
 * time; a host that cannot be reached fails the Single as the library does, so the caller's error
 * path runs. The system property "ecloud.ntp" (host:port), when set, names the server asked
 * instead of the host in the code, so that runs and tests ask this machine, never the internet.
 */
package com.instacart.library.truetime;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;
import java.util.concurrent.Callable;

import io.reactivex.Single;

public class TrueTimeRx {

    private static final long NTP_EPOCH_OFFSET = 2208988800000L;

    /** Server time minus device time, from the last successful exchange. */
    private static volatile Long offset;

    public static boolean isInitialized() {
        return offset != null;
    }

    /** The corrected time; as in the library, throws before a successful initialisation. */
    public static Date now() {
        Long o = offset;
        if (o == null) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        return new Date(System.currentTimeMillis() + o);
    }

    public static TrueTimeRx build() {
        return new TrueTimeRx();
    }

    public Single<Date> initializeRx(final String ntpPoolAddress) {
        return Single.fromCallable(new Callable<Date>() {
            @Override
            public Date call() throws Exception {
                long time = requestTime(ntpPoolAddress);
                offset = time - System.currentTimeMillis();
                return new Date(time);
            }
        });
    }

    private long requestTime(String ntpHost) throws Exception {
        String host = ntpHost;
        int port = 123;
        String setting = System.getProperty("ecloud.ntp");
        if (setting != null && !setting.isEmpty()) {
            int colon = setting.lastIndexOf(':');
            host = colon < 0 ? setting : setting.substring(0, colon);
            port = colon < 0 ? 123 : Integer.parseInt(setting.substring(colon + 1));
        }
        byte[] buffer = new byte[48];
        buffer[0] = 0x1b; // version 3, mode 3 (client)
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(10000);
            socket.connect(InetAddress.getByName(host), port);
            long requestTime = System.currentTimeMillis();
            writeTime(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length));
            DatagramPacket response = new DatagramPacket(new byte[48], 48);
            socket.receive(response);
            long responseTime = System.currentTimeMillis();
            byte[] b = response.getData();
            if ((b[0] & 0x7) != 4 && (b[0] & 0x7) != 5) {
                throw new IllegalStateException("untrusted mode: " + (b[0] & 0x7));
            }
            long receiveTime = readTime(b, 32);
            long transmitTime = readTime(b, 40);
            long offset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            return responseTime + offset;
        } finally {
            socket.close();
        }
    }

    private static long readTime(byte[] b, int at) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (b[at + i] & 0xff);
            fraction = (fraction << 8) | (b[at + 4 + i] & 0xff);
        }
        return seconds * 1000 + fraction * 1000 / 0x100000000L - NTP_EPOCH_OFFSET;
    }

    private static void writeTime(byte[] b, int at, long millis) {
        long ntp = millis + NTP_EPOCH_OFFSET;
        long seconds = ntp / 1000;
        long fraction = (ntp % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            b[at + i] = (byte) seconds;
            b[at + 4 + i] = (byte) fraction;
            seconds >>= 8;
            fraction >>= 8;
        }
    }
}
