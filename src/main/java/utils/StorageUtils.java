package utils;

import android.content.Context;

import java.io.File;

/** Where the app keeps its own files: the external files dir, or internal storage without one. */
public class StorageUtils {
    public static File getRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
