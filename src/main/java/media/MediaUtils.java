package media;

import android.media.MediaScannerConnection;

import app.common2.AppContext;

/** Makes a photo that the camera saved known to the media store. */
public class MediaUtils {
    public static void handleCapturedPhoto(String path) {
        MediaScannerConnection.scanFile(AppContext.getApplication(), new String[]{path}, new String[]{"image/*"}, null);
    }
}
