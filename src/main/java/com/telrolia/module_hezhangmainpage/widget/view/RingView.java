/*
 * Draws two concentric filled discs: an outer one whose colour starts from a resource and can be
 * replaced through setColor, and an inner one at half its radius in a fixed resource colour. The
 * two-argument constructor creates both paints via initPaints, onDraw uses them, and onMeasure
 * defaults the view to 13dp square.
 */
package com.telrolia.module_hezhangmainpage.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrolia.module_hezhangmainpage.R;

import util.DensityUtils;

/**
 * 圆环视图：外圆填充指定颜色，内圆填充固定颜色
 */
public class RingView extends View {


    //圆形画笔
    public Paint outerPaint;
    public Paint innerPaint;

    public int color;

    public RingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        //初始化画笔
        initPaints();
    }

    public final void initPaints() {
        color = getContext().getResources().getColor(R.color.colorResource);

        //外部填充画笔
        outerPaint = new Paint();
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(color);//设置画笔颜色

        //内部填充画笔
        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(getContext().getResources().getColor(com.telrolia.ecloudbase.R.color.ring_inner_color));


    }

    public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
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
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //当前视图大小
        RectF viewSize = new RectF(0, 0, getWidth(), getHeight());

        // Six pixels come off the width before halving, leaving 3px clear on each side; e.g. width
        // 39 gives (39 - 6) / 2 = 16 by integer division. Height is not used, so a view taller
        // than it is wide still gets a width-based circle.
        canvas.drawCircle(viewSize.centerX(), viewSize.centerY(), (getWidth() - 6) / 2, outerPaint);
        // The inner radius is half the outer one, e.g. 33 / 4 = 8 for a width of 39.
        canvas.drawCircle(viewSize.centerX(), viewSize.centerY(), (getWidth() - 6) / 4, innerPaint);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽
        int mWidth = measureDimension(widthMeasureSpec, DensityUtils.dpToPx(getContext(), 13));
        //高
        int mHeight = measureDimension(heightMeasureSpec, DensityUtils.dpToPx(getContext(), 13));

        setMeasuredDimension(mWidth, mHeight);

    }

    public void setColor(int color) {
        this.color = color;
        // Only the outer paint changes, and a redraw is requested so the new colour shows.
        outerPaint.setColor(color);
        invalidate();
    }
}
