/*
 * One shared instance, reachable through instance() or getInstance(); openFileDescriptor simply
 * delegates to openDescriptor, which opens the file read-only.
 */
package storage;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * Opens a file for reading by path or content:// address, as a ParcelFileDescriptor.
 */
public class ParcelFileProvider {
    private static final ParcelFileProvider INSTANCE = new ParcelFileProvider();

    public static ParcelFileProvider instance() {
        return INSTANCE;
    }

    public static ParcelFileProvider getInstance() {
        return INSTANCE;
    }

    public ParcelFileDescriptor openFileDescriptor(Context context, String path) {
        return openDescriptor(context, path);
    }

    /**
     * Null when the file cannot be opened.
     */
    public ParcelFileDescriptor openDescriptor(Context context, String path) {
        try {
            if (path.startsWith("content://")) {
                return context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
            }
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
