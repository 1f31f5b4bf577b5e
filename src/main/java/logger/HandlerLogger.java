/*
 * Moves log writing off the caller's thread. HandlerLogger turns each log call into a Message on a
 * supplied Handler, and DiskWriterHandler, when used as that Handler, appends each message to a
 * CSV file on its own Looper thread. Files live under a per-day folder named yyyyMMdd inside
 * logDir, are named after the app package with a rising index, and a new index starts once the
 * newest file reaches maxFileSize. Before each write, the oldest day folder is deleted if it is
 * older than maxAgeMillis. Writing relies on LogFacade.application having been set, since the file
 * name comes from its package name.
 */
package logger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HandlerLogger implements LogPrinter {

    public final Handler handler;

    public HandlerLogger(Handler handler) {
        this.handler = LogUtils.checkNotNull(handler);
    }

    @Override
    public void log(int priority, String tag, String message) {
        LogUtils.checkNotNull(message);
        // The priority travels as Message.what and the text as Message.obj; the tag is dropped, so
        // only the message text reaches the disk handler.
        handler.sendMessage(handler.obtainMessage(priority, message));
    }


    /**
     * 用于将Log信息写入到磁盘中
     */
    public static class DiskWriterHandler extends Handler {

        public final String logDir;
        /**
         * Size limit in bytes, compared with File.length() when deciding whether to keep appending
         * to the newest file.
         */
        public final int maxFileSize;
        /**
         * Age limit in milliseconds, compared against the start of the day parsed from a folder's
         * name.
         */
        public final long maxAgeMillis;
        /**
         * The same pattern names today's folder and parses folder names back into dates, so both
         * uses must stay identical.
         */
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

        public DiskWriterHandler(Looper looper, String logDir, int maxFileSize, long maxAgeMillis) {
            super(LogUtils.checkNotNull(looper));
            this.logDir = LogUtils.checkNotNull(logDir);
            this.maxFileSize = maxFileSize;
            this.maxAgeMillis = maxAgeMillis;
        }

        /**
         * Result is logDir, a separator, then today's date in yyyyMMdd form, which is the folder
         * the current message goes into.
         */
        public final String buildDatePath(String logDir) {
            String dateName = dateFormat.format(new Date());
            return logDir + File.separatorChar + dateName;
        }

        /**
         * 清理过期的log目录
         */
        public final void deleteExpiredDirs(String logDir) {
            File dir = new File(logDir);
            if (!dir.exists()) {
                return;
            }

            String oldestDirName = "";
            // -1 marks that no dated folder has been seen yet, so the first folder that parses
            // always becomes the oldest.
            long oldestDirTime = -1;
            File[] subs = dir.listFiles();
            if (null != subs) {
                for (File item : subs) {
                    // Plain files are skipped; folders whose names do not parse as yyyyMMdd are
                    // skipped too, after their parse error is printed.
                    if (!item.isDirectory()) {
                        continue;
                    }

                    int idx = item.getAbsolutePath().lastIndexOf(File.separatorChar);
                    if (idx < 0) {
                        continue;
                    }

                    String itemName = item.getAbsolutePath().substring(idx + 1);
                    try {
                        Date time = dateFormat.parse(itemName);
                        if (time.getTime() < oldestDirTime || oldestDirTime < 0) {
                            oldestDirTime = time.getTime();
                            oldestDirName = itemName;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (TextUtils.isEmpty(oldestDirName)) {
                return;
            }

            // Only the single oldest folder is checked and removed per call, so several expired
            // folders disappear one per write. Age is measured from the start of the folder's
            // date, so a folder named for yesterday is already more than a day old during today.
            if (System.currentTimeMillis() - oldestDirTime > maxAgeMillis) {
                deleteRecursively(new File(logDir + File.separatorChar + oldestDirName));
            }
        }

        /**
         * Children are deleted depth first because File.delete() removes only empty directories; a
         * plain file passed in is deleted directly.
         */
        public final void deleteRecursively(File dir) {
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    for (File file : files) {
                        if (file.exists()) {
                            if (file.isDirectory()) {
                                deleteRecursively(file);
                            } else {
                                file.delete();
                            }
                        }
                    }
                    dir.delete();
                } else {
                    dir.delete();
                }
            }
        }

        /**
         * Example with packageName app: if app_0.csv and app_1.csv exist, the loop stops at index
         * 2 with last = app_1.csv. That file is returned while shorter than maxFileSize, otherwise
         * the new app_2.csv is returned. With no files, app_0.csv is returned and the writer
         * creates it.
         */
        public final File openLogFile(String logDir, String packageName) {
            LogUtils.checkNotNull(logDir);
            LogUtils.checkNotNull(packageName);
            // Expiry cleanup runs on every message, before today's folder is made.
            deleteExpiredDirs(logDir);

            String todayDir = buildDatePath(logDir);
            File dayDir = new File(todayDir);
            if (!dayDir.exists()) {
                dayDir.mkdirs();
            }

            int index = 0;
            File first = new File(dayDir, String.format("%s_%s.csv", packageName, index));
            File last = null;
            while (first.exists()) {
                index++;
                last = first;
                first = new File(dayDir, String.format("%s_%s.csv", packageName, index));
            }
            if (null != last) {
                if (last.length() < maxFileSize) {
                    return last;
                }
            }
            return first;
        }

        /**
         * Appends the text unchanged; any line break must already be part of message.
         */
        public final void writeLine(FileWriter writer, String message) throws IOException {
            LogUtils.checkNotNull(writer);
            LogUtils.checkNotNull(message);
            writer.append(message);
        }

        @Override
        public void handleMessage(Message msg) {
            String message = (String) msg.obj;

            // Runs on the Looper given to the constructor, so disk work stays off the posting
            // thread; the file is opened in append mode and closed after each message.
            File file = openLogFile(logDir, LogFacade.application.getPackageName());
            FileWriter writer = null;
            try {
                writer = new FileWriter(file, true);
                writeLine(writer, message);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (IOException e1) {
                        /* fail silently */
                    }
                }
            }
        }
    }
}
