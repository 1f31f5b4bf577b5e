package app.image;

import android.content.Context;

import java.io.File;

import app.common2.ImageUtils2;

/**
 * Compresses a photo before it is uploaded: a copy made by ImageUtils2.compressTo (JPEG, at most
 * 1280 px on its longer side) in the app's cache folder.
 */
public class ImageCompressor {
    private final Context context;
    private String source;

    private ImageCompressor(Context context) {
        this.context = context;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(String path) {
        this.source = path;
        return this;
    }

    /**
     * Returns the path of the compressed copy, named after target's file name; a file that is not
     * a picture is returned as it is.
     */
    public String compress(String target) throws Exception {
        File out = new File(context.getCacheDir(), "compressed_" + new File(target).getName());
        return ImageUtils2.compressTo(source, out) ? out.getAbsolutePath() : source;
    }
}
