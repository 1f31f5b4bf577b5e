/*
 * A text view painted over a filled circle in a settable colour. onMeasure sizes each side to 25
 * dp unless the spec is exact or caps it lower, and onDraw fills the circle before letting the
 * text view draw its text on top.
 */
package com.telrolia.module_ytinspect.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.telrolia.module_ytinspect.R;

import util.DensityUtil;

public class CustomShapTextView extends AppCompatTextView {

    private int bgColor= 0xff37d7c0;
    private Paint bgPaint;

    public CustomShapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ytinspect_customshaptextview);
        // Taken from ytinspect_bgcolor, falling back to the field's initial value when the
        // attribute is absent.
        bgColor = array.getColor(R.styleable.ytinspect_customshaptextview_ytinspect_bgcolor,bgColor);
        array.recycle();

        bgPaint = new Paint();

    }

    /**
     * EXACTLY returns the spec size, AT_MOST the smaller of target and limit, and UNSPECIFIED the
     * target; a 69 px target under AT_MOST 50 gives 50.
     */
    private int measureSize(int measureSpec, int targetSize){
        int result = targetSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if(specMode == MeasureSpec.EXACTLY){
            result = specSize;
        }else if(specMode == MeasureSpec.AT_MOST){
            result = Math.min(result,specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        bgPaint.setAntiAlias(true);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        RectF oval = new RectF();
        int siderange = 0;
        // Both sides of the oval use the larger dimension, so the shape is a circle; for 100 x 60
        // with padding 5, the bounds are 5, 5, 95, 95.
        if(width > height){
            siderange = width;
        }else{
            siderange = height;
        }

        int padLeft = getPaddingLeft();
        int padTop = getPaddingTop();
        int padRight = getPaddingRight();
        int padBottom = getPaddingBottom();

        oval.set(padLeft,padTop,siderange - padRight,siderange - padBottom);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        // A sweep from 0 to 360 covers the whole oval; super.onDraw runs afterwards so the text
        // lands on top of the fill.
        canvas.drawArc(oval, 0, 360, false, bgPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mwidth = measureSize(widthMeasureSpec,DensityUtil.dp2px(getContext(),25));
        int mheight = measureSize(heightMeasureSpec,DensityUtil.dp2px(getContext(),25));

        setMeasuredDimension(mwidth,mheight);

    }

    /**
     * Only redraws with the new colour; the size is unchanged.
     */
    public void setBgcolor(int bgcolor) {
        bgColor = bgcolor;
        invalidate();
    }
}
