package util;

import android.content.Context;

import java.io.File;

/**
 * Root folders of the app's files.
 */
public class PathUtils {

    public static File getInternalRoot(Context context) {
        return context.getFilesDir();
    }

    /**
     * The app's folder on external storage (its cache folder when cache is true), or the internal
     * root when external storage is not available.
     */
    public static File getExternalRoot(Context context, boolean cache) {
        File dir = cache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        return dir != null ? dir : getInternalRoot(context);
    }

    /**
     * The named folder under the external or internal root, created when missing.
     */
    public static File getDirectory(Context context, String name, boolean external) {
        File dir = new File(external ? getExternalRoot(context, false) : getInternalRoot(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
