/*
 * Draws a stroked frame with a short tick at the middle of each side, sized to the view's current
 * width and height on every draw.
 */
package com.telrolia.cameraaction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 对焦框
 */
public class FocusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#EE16AE16"));
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the rectangle by half the stroke keeps the whole line inside the view; at the
        // edges half of it would be clipped.
        float half = paint.getStrokeWidth() / 2;
        float w = getWidth();
        float h = getHeight();
        canvas.drawRect(half, half, w - half, h - half, paint);
        // 四边中间的短刻度
        float tick = w / 10;
        // All four ticks are a tenth of the width, e.g. 12 px on a 120 px wide view, even when the
        // view is not square.
        canvas.drawLine(w / 2, 0, w / 2, tick, paint);
        canvas.drawLine(w / 2, h, w / 2, h - tick, paint);
        canvas.drawLine(0, h / 2, tick, h / 2, paint);
        canvas.drawLine(w, h / 2, w - tick, h / 2, paint);
    }
}
