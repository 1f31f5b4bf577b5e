package utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File names taken from URLs or paths, and writing a stream to a file.
 */
public class FileUtils {

    /**
     * Last path segment of url, without query, fragment or extension ("a/b/app-1.2.apk?x=1" gives
     * "app-1.2").
     */
    public static String getFileName(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Extension of the last path segment with its dot (".apk"), or "" when it has none.
     */
    public static String getFileExtension(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }

    private static String lastSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        return Uri.decode(slash >= 0 ? path.substring(slash + 1) : path);
    }

    /**
     * Writes the whole stream to file (replacing it, parent folders created) and closes the stream.
     * A file left half written by a failure is deleted.
     */
    public static void writeStreamToFile(InputStream input, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            file.delete();
            throw e;
        }
    }
}
