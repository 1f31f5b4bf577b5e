/*
 * Builds a DiskWriterHandler on the main looper over LogUploader's log folder, with a 200-byte
 * file limit and a seven-day expiry. LogFacade is left with a single CSV logger that writes
 * through HandlerLogger to that handler, so the lines logged reach disk once the looper runs. The
 * second test puts a CSV file in the same folder, uploads it through LogUploader, and reads it
 * back from the server's logfiles table.
 */
package logger;

import android.app.Application;
import android.os.Looper;

import app.common.LogUploader;

import com.google.gson.JsonObject;
import com.orhanobut.logger.CsvFormatStrategy;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logs on disk: each day in its own folder, files rolled at the size limit, the oldest expired
 * day removed; log files are uploaded to the server, which keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskLogTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void writesRollsAndCleansUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = LogUploader.getInstance().getLogDir();
        // A folder far older than the seven-day limit, seeded with a file, and yesterday's folder,
        // named with the same yyyyMMdd pattern as the day folders.
        File expired = new File(dir, "20000101");
        File recent = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400000L)));
        // mkdirs returns false when a folder already exists, so a folder left over from an earlier
        // run fails here.
        assertTrue(expired.mkdirs() && recent.mkdirs() && new File(expired, "old_0.csv").createNewFile());
        // 200 bytes per file; 7 × 86400000 ms = 604800000 ms, that is, folders older than seven
        // days expire.
        HandlerLogger.DiskWriterHandler writer = new HandlerLogger.DiskWriterHandler(Looper.getMainLooper(), dir.getPath(), 200, 7 * 86400000L);
        // Removes every other logger, so only this test's logger receives the lines.
        LogFacade.clearLoggers();
        LogFacade.addLogger(new SimpleLogger(CsvFormatStrategy.newBuilder()
                .logStrategy(new HandlerLogger(writer)::log).tag("ECloudLog").build()));
        for (int i = 0; i < 4; i++) {
            // Each message is padded with 60 spaces, so four lines come to over 240 bytes, more
            // than the 200-byte limit, and force a roll into _1.
            LogFacade.debugObject("巡河日志 " + i + " ".repeat(60));
        }
        // The writer runs on the main looper, so its queued writes happen only while the looper is
        // idled.
        AppStart.idle(Duration.ofMillis(100));

        File today = new File(writer.buildDatePath(dir.getPath()));
        File first = new File(today, app.getPackageName() + "_0.csv");
        File second = new File(today, app.getPackageName() + "_1.csv");
        assertTrue(new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8).contains("巡河日志 0"));
        assertTrue(second.exists());
        // only the expired day went; yesterday stays
        assertFalse(expired.exists());
        assertTrue(recent.exists());
    }

    @Test
    public void uploadedLogsAreKeptByTheServer() throws Exception {
        File dir = LogUploader.getInstance().getLogDir();
        dir.mkdirs();
        Files.write(new File(dir, "ecloud_0.csv").toPath(), "2024-05-01,D,ECloudLog,上报日志".getBytes(StandardCharsets.UTF_8));
        // blockingFirst waits for the upload's first answer, so the server has stored the file
        // before the assertions run.
        BaseHttpBean answer = LogUploader.getInstance().upload().blockingFirst();
        assertTrue(answer.isSuccess());
        List<JsonObject> kept = server.store.table("logfiles");
        // The last row of the table is checked, so rows stored earlier do not matter.
        assertEquals("ecloud_0.csv", kept.get(kept.size() - 1).get("name").getAsString());
        assertEquals("2024-05-01,D,ECloudLog,上报日志", kept.get(kept.size() - 1).get("text").getAsString());
    }
}
