/*
 * Draws multi-line text onto a bitmap and writes the result as JPEG. addWatermark draws on a
 * mutable copy when the source is immutable, and lays the lines out from the chosen corner or
 * centre. It then hands the bitmap to saveBitmap and returns its path, or null on an I/O error.
 */
package com.telrolia.cameraaction.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public enum Position {
        TOP_LEFT, TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
    }

    /**
     * 在图片上画出水印文字（多行以换行分隔）并保存到path，返回保存的路径。
     *
     * @param textSize  文字大小，单位dp
     * @param paddingX  水印与左右边缘的距离，单位dp
     * @param paddingY  水印与上下边缘的距离，单位dp
     */
    public static String addWatermark(Context context, Bitmap src, String path, String text, int textSize,
                                      int color, Position position, int paddingX, int paddingY) {
        // Canvas needs a mutable bitmap; a mutable source is drawn on in place, so the caller's
        // bitmap changes too.
        Bitmap bitmap = src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dp(context, textSize));
        paint.setShadowLayer(2f, 1f, 1f, 0x80000000);
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float px = dp(context, paddingX);
        float py = dp(context, paddingY);
        boolean top = position == Position.TOP_LEFT || position == Position.TOP_CENTER || position == Position.TOP_RIGHT;
        // drawText takes a baseline, so subtracting the negative ascent moves the first line down
        // by its ascent. Example: bottom placement with 3 lines, lineHeight 40 and py 20 on a 1000
        // px image puts the top of the block at 1000-20-120 = 860.
        float y = top ? py - metrics.ascent : bitmap.getHeight() - py - lineHeight * lines.length - metrics.ascent;
        for (String line : lines) {
            Rect bounds = new Rect();
            paint.getTextBounds(line, 0, line.length(), bounds);
            float x;
            if (position == Position.TOP_LEFT || position == Position.BOTTOM_LEFT) {
                x = px;
            } else if (position == Position.TOP_RIGHT || position == Position.BOTTOM_RIGHT) {
                // Right alignment uses each line's measured bounds, so lines of different widths
                // end at the same right padding.
                x = bitmap.getWidth() - px - bounds.width();
            } else {
                x = (bitmap.getWidth() - bounds.width()) / 2f;
            }
            canvas.drawText(line, x, y, paint);
            y += lineHeight;
        }
        return saveBitmap(bitmap, path);
    }

    /**
     * 以JPEG保存图片，返回保存的路径，失败时返回null。
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // Creates missing parent directories; if that fails, opening the stream throws and the
        // method returns null.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static float dp(Context context, int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
