/*
 * Opens EXIF metadata from an already open file descriptor, for getExifRotation on Android 7 and
 * later.
 */
package app.common2;

import android.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.IOException;

public final class ExifReader {
    public static ExifInterface readExif(FileDescriptor fileDescriptor) throws IOException {
        return new ExifInterface(fileDescriptor);
    }
}
