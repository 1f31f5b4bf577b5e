/*
 * Draws a badge across the view's bounds: a left half-disc joined to a rectangle filling the right
 * half, a darker circle centred on top, and the white text 履职 centred inside it. The two-argument
 * constructor builds the three paints once through initPaints, draw reuses them on every frame,
 * and onMeasure sizes the view to 40dp each way unless the parent's spec overrides it.
 */
package com.telrolia.module_hezhangmainpage.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import util.DensityUtils;

/**
 * 左半圆加右侧矩形的背景，中间画圆并显示“履职”文字
 */
public class ResumptionView extends View {


    //背景画笔
    public Paint fillPaint;
    public Paint circlePaint;
    public TextPaint textPaint;

    public ResumptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        //初始化画笔
        initPaints();
    }

    public final void initPaints() {
        //填充画笔
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xff008fe3);//设置画笔颜色
        //填充画笔
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(0xff006db8);//设置画笔颜色

        textPaint = new TextPaint();
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(DensityUtils.dpToPx(getContext(),12));
        textPaint.setTextAlign(Paint.Align.CENTER);


    }

    public ResumptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 根据测量模式进行尺寸计算
     */
    public final int measureDimension(int measureMode, int defaultSize) {
        int mode = MeasureSpec.getMode(measureMode);
        int measureSize = MeasureSpec.getSize(measureMode);

        if (mode == MeasureSpec.EXACTLY)// 精确值 ，即 100dp
        {
            defaultSize = measureSize;
        } else if (mode == MeasureSpec.AT_MOST) // 布局中 wrap_content
        {
            defaultSize = Math.min(defaultSize, measureSize);
        }
        return defaultSize;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        //当前视图大小
        RectF viewSize = new RectF(0, 0, getWidth(), getHeight());
        // Sweeping 180 degrees clockwise from 90 (bottom) through 180 (left) to 270 (top) with
        // useCenter true fills the left half of the oval inscribed in the bounds.
        canvas.drawArc(viewSize, 90, 180, true, fillPaint);//左侧半圆
        // Starting one pixel left of centre overlaps the half-disc so no gap shows at the seam.
        canvas.drawRect(viewSize.centerX()-1, 0,getWidth(), getHeight(), fillPaint);//填充矩形
        canvas.drawCircle(viewSize.centerX(),viewSize.centerY(),getWidth()/3,circlePaint);
        //文字垂直居中：由字体的top和bottom计算基线位置
        Paint.FontMetrics fontMetrics=textPaint.getFontMetrics();
        float top=fontMetrics.top;//基线到字体上边框的距离
        float bottom=fontMetrics.bottom;//基线到字体下边框的距离
        // top is negative and bottom positive, so the baseline moves below centre by half the
        // glyph box; e.g. centerY 20, top -20, bottom 5 gives 20 + 10 - 2.5 = 27.5, truncated to
        // 27.
        int baseY = (int) (viewSize.centerY() - top / 2 - bottom / 2);
        canvas.drawText("履职", viewSize.centerX(), baseY, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽
        int mWidth = measureDimension(widthMeasureSpec, DensityUtils.dpToPx(getContext(),40));
        //高
        int mHeight = measureDimension(heightMeasureSpec, DensityUtils.dpToPx(getContext(),40));

        setMeasuredDimension(mWidth, mHeight);

    }

}
