/*
 * Draws a filled circle, green by default, with a text label over it, and plays a touch animation
 * on every press. The label is laid out with a StaticLayout on each draw and positioned using a
 * text height that is measured once from the font metrics at construction. setText and
 * setBackgroundColor only update a field or the paint, so their effect appears on the next draw.
 */
package com.telrolia.module_signin.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telrolia.module_signin.R;

import app.util.DimensionUtils;

/**
 * 签到完成
 */

public class ScaleView extends View {

    public Paint circlePaint;

    // 文字画笔
    public TextPaint textPaint;
    // 文字内容
    public String text = "";
    // 文字高
    public float textHeight;

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#3cc573"));
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.titleMoreTextSize));

        // 获取文字高
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Full line height from the top to the bottom metric; top is negative, so top -40 and
        // bottom 10 give 50.
        textHeight = fontMetricsInt.bottom - fontMetricsInt.top;
    }

    /**
     * 测量尺寸
     *
     * @param measureSpec 测量值
     * @param defaultDP   默认值
     */
    public final int measureSize(int measureSpec, int defaultDP) {
        int mode = MeasureSpec.getMode(measureSpec);
        int measure = MeasureSpec.getSize(measureSpec); // 获取测量尺寸
        // EXACTLY uses the size, AT_MOST takes the smaller of the default and the size, and
        // UNSPECIFIED uses the default.
        return mode == MeasureSpec.EXACTLY
                ? measure // 精准值和精准模式使用测量值
                : mode == MeasureSpec.AT_MOST ? Math.min(defaultDP, measure) : defaultDP;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 内容区高宽(排除padding后)
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();


        // 绘制圆形
        canvas.drawCircle(getPaddingLeft() + width / 2,
                getPaddingTop() + height / 2, //坐标位置
                Math.min(width, height) / 2, //半径
                circlePaint);
        //---------------------------------------绘制文字----------START----------------------------
        // 保存画布
        canvas.save();
        // Rebuilt on every draw from the current text, wrapping at the canvas width with normal
        // line spacing.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        // 移动画布
        canvas.translate(getWidth() / 2, getHeight() / 2 - textHeight / 2);
        // Draws after moving the origin to the horizontal center and half a text height above the
        // vertical center, e.g. a 164 px view and a 50 px text height put the layout's top at y
        // 57; save and restore keep this translation from affecting later drawing.
        staticLayout.draw(canvas);
        // 恢复画布
        canvas.restore();
        //---------------------------------------绘制文字----------END----------------------------
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 82 dp on each side when the parent does not fix the size.
        setMeasuredDimension(
                measureSize(widthMeasureSpec, DimensionUtils.dp2px(getContext(), 82)),// 82dp
                measureSize(heightMeasureSpec, DimensionUtils.dp2px(getContext(), 82))
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Plays on every ACTION_DOWN without checking any state, then delegates so clicks still
        // fire.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.touchAnimation);
                //展示动画
                startAnimation(animation);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 改变背景色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Recolors only the circle paint and does not call the View implementation, so the view's
        // own background is left unchanged.
        circlePaint.setColor(color);
    }

    /**
     * 添加文本
     */
    public void setText(String text) {
        this.text = text;
    }
}
