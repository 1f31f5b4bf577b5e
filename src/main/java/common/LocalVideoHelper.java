package common;

import java.io.File;

/**
 * Gets a local video ready for the player (MediaPreviewFragment, on a pool thread): the system
 * media player opens the path in its own process, so the file is made readable to it.
 */
public class LocalVideoHelper {

    public static void prepare(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.setReadable(true, false);
        }
    }
}
