/*
 * A no-op step that getExifRotation runs before reading EXIF from a descriptor.
 */
package app.common2;

public final class FileAccessHelper {
    public static void prepareFileAccess() {
        // Intentionally empty.
    }
}
