/*
 * Draws its own bubble behind the text. The body is a rounded rectangle that starts triangleHeight
 * below the top, and a triangle on the top edge points up at triangleX. The top padding includes
 * triangleHeight, so the text sits inside the body. The path is rebuilt on every draw from the
 * current size and triangleX.
 */
package com.telrolia.module_login.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 隐私协议未勾选时的提示气泡：圆角框，顶边有一个指向勾选框的三角。
 * setTriangleX takes the triangle's centre in pixels from this view's left edge.
 */
public class PolicyTipsView extends AppCompatTextView {
    public final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path bubblePath = new Path();
    public final RectF bodyRect = new RectF();
    public final float triangleHeight;
    public final float radius;
    public float triangleX;

    public PolicyTipsView(Context context) {
        this(context, null);
    }

    public PolicyTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dp sizes are converted to pixels once, from the display metrics at construction.
        triangleHeight = dp(6);
        radius = dp(4);
        triangleX = dp(16);
        bubblePaint.setColor(Color.parseColor("#CC000000"));
        setTextColor(Color.WHITE);
        // Top padding is 6dp plus the 6dp triangle, so 12dp in all.
        setPadding((int) dp(10), (int) (dp(6) + triangleHeight), (int) dp(10), (int) dp(6));
    }

    public final float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTriangleX(float x) {
        triangleX = x;
        // Redraws so the triangle moves to the new position.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bodyRect.set(0, triangleHeight, getWidth(), getHeight());
        bubblePath.reset();
        bubblePath.addRoundRect(bodyRect, radius, radius, Path.Direction.CW);
        // Clamps the tip so the triangle's base stays within the width; e.g. with width 200px and
        // triangleHeight 18px, an x of 5 becomes 18 and an x of 195 becomes 182.
        float x = Math.max(triangleHeight, Math.min(getWidth() - triangleHeight, triangleX));
        bubblePath.moveTo(x - triangleHeight, triangleHeight);
        bubblePath.lineTo(x, 0);
        bubblePath.lineTo(x + triangleHeight, triangleHeight);
        bubblePath.close();
        // The bubble is painted before super.onDraw, so the text lands on top of it.
        canvas.drawPath(bubblePath, bubblePaint);
        super.onDraw(canvas);
    }
}
