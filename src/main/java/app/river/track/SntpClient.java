package app.river.track;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Performs one SNTP exchange. After requestTime succeeds, ntpTime is the network time at the
 * moment referenceElapsed was read, so a later network time is ntpTime +
 * (SystemClock.elapsedRealtime() - referenceElapsed).
 */
public class SntpClient {

    /**
     * referenceElapsed即对应手机本机时间，ntpTime就是手机本机获取的网络时间
     */
    public long ntpTime;
    public long roundTripDelay;
    public long referenceElapsed;

    public long getNtpTime() {
        return ntpTime;
    }


    /**
     * Sends an SNTP request to the given host and processes the response.
     *
     * @param ntpHost     host name of the server.
     * @param timeoutMsec network timeout in milliseconds.
     * @return true if the transaction was successful.
     */
    public boolean requestTime(String ntpHost, int timeoutMsec) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMsec);
            InetAddress address = InetAddress.getByName(ntpHost);
            // 48 bytes is the NTP header size. The same buffer carries both the request and the
            // reply, so the reply overwrites the request.
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
            buffer[0] = 0x1B; // LI = NO_WARNING_0, VN = VERSION_3, MODE = MODE_3_CLIENT.
            long requestTicks = System.currentTimeMillis();
            // The monotonic clock times the round trip, so a wall-clock change during the exchange
            // does not distort it.
            long requestTime = SystemClock.elapsedRealtime();

            // Offset 40 is the transmit timestamp. The server echoes it back at offset 24 as the
            // origin timestamp.
            writeTimestamp(buffer, 40, requestTicks);
            socket.send(request);

            // read the response
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = SystemClock.elapsedRealtime();
            long roundTrip = responseTime - requestTime;
            // The client receive time is rebuilt from the request wall time plus the monotonic
            // time that elapsed.
            long responseTicks = requestTicks + roundTrip;
            long originTime = readTimestampMillis(buffer, 24);
            long receiveTime = readTimestampMillis(buffer, 32);
            long transmitTime = readTimestampMillis(buffer, 40);
            // offset = ((T2 - T1) + (T3 - T4)) / 2. For example, T1 = 1000, T2 = 1600, T3 = 1610
            // and T4 = 1100 give an offset of 555 and an ntpTime of 1655.
            ntpTime = responseTicks + ((receiveTime - originTime) + (transmitTime - responseTicks)) / 2;
            // This is the round trip minus the server's own processing time: 100 - 10 = 90 ms in
            // the example above.
            roundTripDelay = roundTrip - (transmitTime - receiveTime);


            referenceElapsed = responseTime;

        } catch (Exception e) {
            // Any failure (DNS lookup, timeout, I/O) returns false. The fields are only assigned
            // after a reply has arrived.
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return true;
    }

    /**
     * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
     */
    public final long readUnsignedInt(byte[] buffer, int offset) {
        // Each ternary maps a signed byte to 0..255. The byte at offset is the most significant.
        int low = ((buffer[offset + 0] & 0x80) == 0x80 ? 128 + (buffer[offset + 0] & 0x7F) : buffer[offset + 0]);
        int mlow = ((buffer[offset + 1] & 0x80) == 0x80 ? 128 + (buffer[offset + 1] & 0x7F) : buffer[offset + 1]);
        int mhigh = ((buffer[offset + 2] & 0x80) == 0x80 ? 128 + (buffer[offset + 2] & 0x7F) : buffer[offset + 2]);
        int high = ((buffer[offset + 3] & 0x80) == 0x80 ? 128 + (buffer[offset + 3] & 0x7F) : buffer[offset + 3]);

        return ((long) low << 24) + ((long) mlow << 16) + ((long) mhigh << 8) + (long) high;
    }


    /**
     * Reads the NTP time stamp at the given offset in the buffer and returns
     * it as a system time (milliseconds since January 1, 1970).
     */
    public final long readTimestampMillis(byte[] buffer, int offset) {

        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);
        // The fraction is counted in units of 1/2^32 s, so 0x80000000 gives 500 ms.
        long fractionMillis = (fraction * 1000) / 0x100000000L;

        // Convert NTP time (seconds since January 1, 1900) to system time
        return  (seconds - 2208988800L) * 1000 + fractionMillis;
    }


    /**
     * Writes system time (milliseconds since January 1, 1970) as an NTP time stamp
     * at the given offset in the buffer.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long timeMillis) {
        long seconds = timeMillis / 1000L;

        // Convert system time to NTP time (seconds since January 1, 1900)
        seconds += 2208988800L;

        // write seconds in big endian format
        buffer[offset + 0] = (byte) (seconds >> 24);
        buffer[offset + 1] = (byte) (seconds >> 16);
        buffer[offset + 2] = (byte) (seconds >> 8);
        buffer[offset + 3] = (byte) (seconds);

        // The millisecond remainder is scaled to 2^32 units. For example, 250 ms gives 0x40000000,
        // written as 0x40, 0x00, 0x00.
        long fraction = timeMillis - ((seconds - 2208988800L) * 1000L);
        fraction *= 0x100000000L;
        fraction /= 1000L;

        buffer[offset + 4] = (byte) (fraction >> 24);
        buffer[offset + 5] = (byte) (fraction >> 16);
        buffer[offset + 6] = (byte) (fraction >> 8);

        // Random sub-second fraction, 0 - 255
        buffer[offset + 7] = (byte)(255 * Math.random());
	}

}
