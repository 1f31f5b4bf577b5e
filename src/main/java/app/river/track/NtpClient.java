/*
 * Asks a fixed list of NTP servers in turn through SntpClient, with a 3000 ms timeout each, and
 * returns the first time obtained, or -1 when every server fails.
 */
package app.river.track;

/**
 * 描述：ntp同步服务器时间
 */
public class NtpClient {

    public final String[] servers = new String[]{
            "ntp3.aliyun.com",
            "time.apple.com",
            "cn.pool.ntp.org"
    };

    public long getNetworkTime() {
        for (int i = 0; i < servers.length; i++) {
            long time = queryServer(servers[i]);
            if (time != -1) {
                return time;
            }
        }
        return -1;
    }

    public final long queryServer(String ntpServer) {
        SntpClient client = new SntpClient();
        if (client.requestTime(ntpServer, 3000)) {
            return client.getNtpTime();
        } else {
            return -1;
        }
    }
}
