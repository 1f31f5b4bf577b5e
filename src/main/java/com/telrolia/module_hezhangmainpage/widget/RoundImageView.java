/*
 * ImageView that draws its image clipped to a circle or to a rounded rectangle, chosen by the
 * circle and cornerRadius attributes read in the constructor. On each draw the current drawable
 * becomes a bitmap, or the bitmap decoded from android:src when there is no drawable. That bitmap
 * is scaled, then masked by drawing the shape into a new ARGB_8888 bitmap and drawing the image
 * over it with SRC_IN. The result is drawn at the padding offset, and the parent class's onDraw is
 * not called, so this path alone paints the view.
 */
package com.telrolia.module_hezhangmainpage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.telrolia.module_hezhangmainpage.R;

/**
 * 圆形、圆角矩形
 */

public class RoundImageView extends AppCompatImageView {
    public float cornerRadius;
    public boolean circle;
    public Paint paint;
    public Paint maskPaint;
    public Bitmap fallbackBitmap;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // cornerRadius defaults to 0, which gives square corners, and circle defaults to false.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        cornerRadius = ta.getDimension(R.styleable.RoundImageView_cornerRadius, 0);
        circle = ta.getBoolean(R.styleable.RoundImageView_circle, false);

        // Reads the resource id of the android:src attribute straight from the attribute set; the
        // value is 0 when the attribute is absent, and then no fallback bitmap is decoded.
        int dafaultResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (dafaultResourceId != 0) {
            fallbackBitmap = BitmapFactory.decodeResource(getResources(), dafaultResourceId);
        }

        // Releases the typed array once both attributes have been read.
        ta.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes from the measure specs whatever their mode, so wrap_content fills the
        // space the parent offers and the image's own size is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // The content area is the canvas minus padding; every scaled and cropped bitmap is built
        // at this size.
        int viewWidth = canvasWidth - getPaddingLeft() - getPaddingRight();
        int viewHeight = canvasHeight - getPaddingTop() - getPaddingBottom();

        Drawable drawable = getDrawable();
        Bitmap bitmap = drawableToBitmap(drawable);
        // Draws nothing when there is neither a drawable nor a fallback bitmap.
        if (bitmap == null) {
            return;
        }

        if (circle) {
            // The circle path scales the image while keeping its aspect ratio and centres it under
            // the circle; the rounded-rectangle path stretches it to exactly fill the content
            // area.
            bitmap = scaleToFill(bitmap, viewWidth, viewHeight);
            bitmap = circleCrop(bitmap, viewWidth, viewHeight);
        } else {
            bitmap = scaleBitmap(bitmap, viewWidth, viewHeight);
            bitmap = roundRectCrop(bitmap, viewWidth, viewHeight);
        }

        canvas.drawBitmap(bitmap, getPaddingLeft(), getPaddingTop(), null);
    }

    public final Bitmap circleCrop(Bitmap bitmap, int width, int height) {
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        Bitmap circleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(circleBitmap);

        // The circle is centred with a radius of half the shorter side, using integer division:
        // for a 100×80 area the centre is (50, 40) and the radius is 40.
        circleCanvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, circlePaint);
        // With SRC_IN, the image keeps only the pixels that fall inside the circle just drawn.
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centres the image; one larger than the area gets a negative offset, so a 120-wide bitmap
        // in a 100-wide area starts at x = -10.
        circleCanvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, (height - bitmap.getHeight()) / 2, circlePaint);

        return circleBitmap;
    }

    public final Bitmap roundRectCrop(Bitmap bitmap, int width, int height) {
        Paint roundRectPaint = new Paint();
        roundRectPaint.setAntiAlias(true);
        Bitmap roundRectBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas roundRectCanvas = new Canvas(roundRectBitmap);

        RectF rectF = new RectF(0, 0, width, height);
        // The same radius is used on both axes of every corner.
        roundRectCanvas.drawRoundRect(rectF, cornerRadius, cornerRadius, roundRectPaint);
        roundRectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Drawn at the origin because scaleBitmap has already made the image exactly width×height.
        roundRectCanvas.drawBitmap(bitmap, 0, 0, roundRectPaint);

        return roundRectBitmap;
    }

    /**
     * drawable转bitmap
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        // A null drawable falls back to the bitmap decoded from android:src, which may itself be
        // null.
        if (drawable == null) {
            if (fallbackBitmap != null) {
                return fallbackBitmap;
            }
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable hands back its own bitmap, without copying it or drawing it again.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Other drawables are rendered at their intrinsic size, or at the content size when they
        // report none, since createBitmap needs positive sizes.
        int bitmapWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        int bitmapHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Stretches the drawable over the whole new bitmap before drawing it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public final Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int originWith = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // The two axes are scaled independently, so the aspect ratio is not kept: a 200×100 bitmap
        // in a 100×100 area gets scaleX 0.5 and scaleY 1.0.
        float scaleX = width / (float) originWith;
        float scaleY = height / (float) originHeight;
        matrix.postScale(scaleX, scaleY);

        return Bitmap.createBitmap(bitmap, 0, 0, originWith, originHeight, matrix, true);
    }

    public final Bitmap scaleToFill(Bitmap bitmap, int width, int height) {
        int originWith = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        int deltaX = (width - originWith) / 2;
        int deltaY = (height - originHeight) / 2;

        // A bitmap that is smaller than the area in both directions is copied at its native size;
        // a delta of at least 1 needs the area to be at least 2 pixels larger on that side. A
        // 50×50 bitmap in a 100×100 area gives deltas of 25 and stays 50×50.
        if (deltaX > 0 && deltaY > 0) {
            return Bitmap.createBitmap(bitmap, 0, 0, originWith, originHeight, null, true);
        }

        Matrix matrix = new Matrix();
        // Otherwise one scale comes from the longer side, and from the height when the sides are
        // equal: a 200×100 bitmap in a 100×100 area scales by 0.5 to 100×50, and a 300×300 bitmap
        // in a 100×80 area scales by 80/300 to 80×80.
        float scale = (originWith > originHeight ? width / (float) originWith : height / (float) originHeight);
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, 0, 0, originWith, originHeight, matrix, true);
    }
}
