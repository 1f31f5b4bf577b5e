/*
 * Text view that always measures as a square, with its side taken from the width it is offered.
 * Both constructors end in the three-argument one, which prepares an anti-aliased fill paint in
 * the theme color and keeps it in a field.
 */
package com.telrolia.module_notification.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.telrolia.ecloudbase.R;
import com.telrolia.widget.view.AlphaTextView;

public class CircleTextView extends AlphaTextView {
    private Paint paint;

    /**
     * Passes a default style of 0, so this path also goes through the three-argument constructor
     * and gets the paint set up.
     */
    public CircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private void initPaint(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.theme_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the width first, with a minimum of 0, so the height spec passed in does not
        // shape the final size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // Both specs become EXACTLY the measured width. For example, an offered width of 120px
        // gives a 120x120 view.
        widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }
}
