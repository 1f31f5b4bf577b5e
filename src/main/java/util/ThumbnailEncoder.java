package util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a loaded image for saving to the gallery (MediaPreviewFragment): JPEG at quality 100.
 */
public class ThumbnailEncoder {
    public static final ThumbnailEncoder INSTANCE = new ThumbnailEncoder();

    public static ThumbnailEncoder getInstance() {
        return INSTANCE;
    }

    public byte[] encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
