/*
 * Prepares local media: reads a photo's EXIF orientation and rewrites it upright, shrinks it to at
 * most 1280 px as JPEG, grabs a frame from a video and turns a file into Base64. Files are opened
 * by path through ParcelFileProvider. processImage chains the photo steps: orientation, then
 * compression.
 */
package app.common2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import storage.ParcelFileProvider;

public class ImageUtils2 {
    /**
     * Does nothing for rotation 0 or an unopenable file; otherwise decodes the whole image, closes
     * the descriptor at once since the pixels are in memory, and overwrites the file with the
     * rotated pixels.
     */
    public static void fixImageOrientation(String absFilePath) {
        int rotation = getExifRotation(absFilePath);
        if (rotation != 0) {
            ParcelFileDescriptor parcelFileDescriptor =
                    ParcelFileProvider.getInstance().openFileDescriptor(AppContext.getApplication(), absFilePath);
            if (parcelFileDescriptor != null) {
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                closeQuietly(parcelFileDescriptor);
                Bitmap rotateBitmap = rotateBitmap(rotation, bitmap);
                saveBitmapAsJpeg(rotateBitmap, absFilePath);
            }
        }
    }

    /**
     * Returns a frame picked by the retriever, or null on any failure; the caller keeps source and
     * must close it.
     */
    public static Bitmap getVideoFrame(ParcelFileDescriptor source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source.getFileDescriptor());
            return retriever.getFrameAtTime();
        } catch (Exception e) {
        } finally {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    retriever.release();
                } else {
                    retriever.release();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }


    /**
     * Closes the descriptor even if frame extraction throws; null when the path cannot be opened.
     */
    public static Bitmap getVideoFrameByPath(String url) {
        ParcelFileDescriptor source = ParcelFileProvider.getInstance().openFileDescriptor(AppContext.getApplication(), url);
        if (source != null) {
            try {
                return getVideoFrame(source);
            } finally {
                closeQuietly(source);
            }
        }
        return null;
    }

    /**
     * 将文件转成base64 字符串
     */
    public static String encodeFileToBase64(String path) {
        // Null for an empty path, and also when opening or reading fails.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream inputFile = null;
        String base64 = null;
        try {
            inputFile = new FileInputStream(path);
            byte[] buffer = new byte[inputFile.available()];
            inputFile.read(buffer);
            // DEFAULT wraps the output in lines, so the result contains line breaks.
            base64 = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputFile != null) {
                try {
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    /**
     * Maps the EXIF orientation tag to degrees: only 90, 180 and 270 are recognised, and normal,
     * missing, mirrored or unreadable tags give 0. The descriptor is opened even on older
     * versions, where EXIF is read by path, so a file that cannot be opened gives 0.
     */
    public static int getExifRotation(String absFilePath) {
        int rotation = 0;

        ExifInterface exif = null;
        try (ParcelFileDescriptor parcelFileDescriptor =
                    ParcelFileProvider.getInstance().openFileDescriptor(AppContext.getApplication(), absFilePath)) {
            if (parcelFileDescriptor != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileAccessHelper.prepareFileAccess();
                    exif = ExifReader.readExif(parcelFileDescriptor.getFileDescriptor());
                } else {
                    exif = new ExifInterface(absFilePath);
                }

                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Swallows close errors; descriptor must not be null.
     */
    public static void closeQuietly(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException e) {
        }
    }

    /**
     * createBitmap sizes the result to the rotated bounds, so a 4000 x 3000 image turned 90 comes
     * back 3000 x 4000; filtering smooths the resampled pixels.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveBitmapAsJpeg(Bitmap bm, String absFilePath) {
        // Overwrites any existing file at this path; a null bitmap (a video with no readable frame)
        // writes nothing.
        if (bm == null) {
            return;
        }
        File outputFile = new File(absFilePath);
        FileOutputStream out;
        try {
            out = new FileOutputStream(outputFile);
            // Highest quality, leaving the size reduction to compress.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-encodes a photo in place as JPEG (quality 80), at most 1280 px on its longer side; a file
     * that is not an image is left as it is.
     */
    public static void compress(String absFilePath) {
        try {
            compressTo(absFilePath, new File(absFilePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the photo at source to out as JPEG (quality 80), scaled down by powers of two until
     * its longer side is at most 1280 px; returns false, writing nothing, when source is not an image.
     */
    public static boolean compressTo(String source, File out) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, bounds);
        // The bounds-only decode allocates no pixels; a zero or negative size means the file is
        // not a decodable image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: 4000 x 3000 goes 4000, 2000, then
        // 1000 at size 4, decoding to about 1000 x 750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            return false;
        }
        // source is fully decoded before this stream opens and truncates out, so out may be the
        // source file itself, as in compress.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } finally {
            bitmap.recycle();
        }
        return true;
    }

    /** A camera photo: turned upright, then compressed. */
    public static void processImage(String absFilePath) {
        // Orientation first: Bitmap.compress writes no EXIF, so after compress the rotation could
        // no longer be read.
        fixImageOrientation(absFilePath);
        compress(absFilePath);
    }
}
