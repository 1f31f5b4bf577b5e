/*
 * Draws a horizontal bar split into a done part and a remaining part, each labelled with its own
 * whole-number percentage, or a plain track when progress is NaN. Progress is a fraction set
 * through setProgress, which triggers a redraw. measureWidth and measureHeight take the current
 * width and height fields as the wanted content size, and onMeasure writes their results back into
 * those same fields. onDraw then uses these fields for every rectangle and text position. A
 * non-zero cornerRadius attribute clips the whole drawing to a rounded rectangle.
 */
package com.telrolia.module_hzmainpage2.widget.progress;

import com.telrolia.module_hezhangmainpage.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;


import java.math.BigDecimal;

import androidx.core.content.ContextCompat;

/**
 * 功能：进度条View,分为已完成和未完成,显示百分比
 */
public class PercentProgressView extends View {

    // 进度百分比
    public float progress;
    //背景颜色
    public int trackColor;
    //进度颜色
    public int progressColor;
    //剩余进度颜色
    public int remainColor;
    //高度
    public int height;
    //宽度
    public int width;
    // 圆角
    public float cornerRadius;
    // 背景画笔
    public Paint paint;
    //文字的画笔
    public TextPaint textPaint;

    public PercentProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Opaque defaults. Progress starts at 0, so before any setProgress the bar is all
        // remainder labelled 100%.
        trackColor = Color.argb(255, 226, 226, 226);
        progressColor = Color.argb(255, 145, 209, 149);
        remainColor = Color.argb(255, 238, 191, 111);
        progress = 0.0f;
        height = 50;
        width = 120;
        cornerRadius = 0f;
        initAttrs(context, attrs);
    }

    /**
     * 获取文字高度
     */
    public float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent gives the full line height of the paint's
        // font.
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * 获取文字宽度
     */
    public float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentProgressView);
        // Read in pixels. A value of 0 means onDraw skips clipping.
        cornerRadius = typedArray.getDimension(R.styleable.PercentProgressView_cornerRadius, 0);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(progressColor);
        paint.setAntiAlias(true);
        // This one paint draws every rectangle; onDraw sets its color before each one.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        // A fixed 30 px text size, not taken from the attributes.
        textPaint.setTextSize(30.0f);
        textPaint.setColor(ContextCompat.getColor(getContext(), com.telrolia.ecloudbase.R.color.textColor));
        typedArray.recycle();
    }

    public final int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // For AT_MOST and UNSPECIFIED the size is the content height plus vertical
                // padding. For example, height 50 with 10 px top and bottom padding gives 70,
                // which the AT_MOST cap below cuts to 60 when the spec allows 60.
                result = height + getPaddingTop() + getPaddingBottom();
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
        }
        result = mode == MeasureSpec.AT_MOST ? Math.min(result, size) : result;
        return result;
    }

    public final int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                result = width + getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.EXACTLY:
                result = size;
        }
        result = mode == MeasureSpec.AT_MOST ? Math.min(result, size) : result;
        return result;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All four corners get the same radius. The rect covers 0..width by 0..height and ignores
        // padding.
        if (cornerRadius != 0) {
            RectF rectF = new RectF(0, 0, width, height);
            Path clippingPath = new Path();
            clippingPath.addRoundRect(rectF, new float[]{cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
            canvas.clipPath(clippingPath);
        }
        // NaN draws only the track, with no labels.
        if (Float.isNaN(progress)) {
            RectF rectF1 = new RectF();
            rectF1.left = 0;
            rectF1.right = width;
            rectF1.top = 0;
            rectF1.bottom = height;
            paint.setColor(trackColor);
            canvas.drawRect(rectF1, paint);
        } else {
            RectF rectF2 = new RectF();
            rectF2.left = 0;
            // The done part ends at width * progress; for example, width 400 with progress 0.25
            // ends at 100.
            rectF2.right = width * progress;
            rectF2.top = 0;
            rectF2.bottom = height;
            paint.setColor(progressColor);
            canvas.drawRect(rectF2, paint);
            // The cast truncates, so 0.257 is labelled 25%.
            String percentText = new StringBuilder().append((int) (progress * 100)).append("%").toString();
            // 进度中间文字绘制
            float percentTextX = (width * progress - getTextWidth(textPaint, percentText)) / 2;
            // 剩余进度中间文字绘制x坐标
            float remainTextX = (width * progress + width - getTextWidth(textPaint, percentText)) / 2;
            // 文字y坐标
            float percentTextY = height - getTextHeight(textPaint);
            // The done label is drawn only above 10%; the remaining label below is drawn only
            // under 90%. With width 400, progress 0.25 and a 40 px label, the two x values come
            // out at 30 and 230, each centered in its part.
            if (progress > 0.1) {
                canvas.drawText(percentText, percentTextX, percentTextY, textPaint);
            }

            RectF rectF3 = new RectF();
            rectF3.left = width * progress;
            rectF3.right = width;
            rectF3.top = 0;
            rectF3.bottom = height;
            paint.setColor(remainColor);
            canvas.drawRect(rectF3, paint);
            if (progress < 0.9) {
                // 剩余百分比(精确计算)
                canvas.drawText(new StringBuilder().append((int) (new BigDecimal("1").subtract(new BigDecimal("" + progress)).floatValue() * 100)).append("%").toString(), remainTextX, percentTextY, textPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These fields are the size onDraw uses.
        width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

}
