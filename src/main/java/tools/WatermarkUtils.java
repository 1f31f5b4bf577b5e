package tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a text (one line per '\n') onto a photo, in a copy beside it. */
public class WatermarkUtils {

    /**
     * The copy's path; the lines start {@code bottomOffset} pixels above the photo's bottom edge.
     * A photo that can't be read or written keeps its own path.
     */
    public static String addWatermark(String text, String path, int textSize, int color, int bottomOffset) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        Bitmap marked = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        Canvas canvas = new Canvas(marked);
        float y = Math.max(textSize, marked.getHeight() - bottomOffset);
        for (String line : text.split("\n")) {
            canvas.drawText(line, textSize, y, paint);
            y += textSize * 1.2f;
        }
        File out = new File(new File(path).getParentFile(), "wm_" + new File(path).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            marked.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }
}
