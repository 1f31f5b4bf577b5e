/*
 * Draws a round sign-in button with four parts: a filled circle, a centered label, a thin white
 * ring and, while running, a 30-degree arc that sweeps once around every 3 seconds. start() and
 * stop() drive a ValueAnimator that is built on first use and repeats forever. Its updates set
 * angle and trigger a redraw, and onDraw reads that angle. Two running states exist. The isRunning
 * field records the requested state and controls the arc and the resume on reattach. isRunning()
 * reports whether the animator is actually running and controls the label, the touch feedback and
 * start(). The ring rectangles are built in onLayout, which the framework runs before drawing.
 */
package com.telrolia.module_signin.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.telrolia.module_signin.R;

import app.util.DimensionUtils;

/**
 * 签到按钮 动画
 */

public class RunningView extends View {

    public Paint circlePaint;
    // 文字画笔
    public TextPaint textPaint;
    // 文字内容
    public String readyText;
    /**
     * Shown while the animator is running; readyText is shown otherwise, including after stop().
     */
    public String runningText;
    /**
     * Stroke paint shared by the full ring and the progress arc, so both are white and 2 dp wide.
     */
    public Paint ringPaint;
    public int ringInset; // 圆环与圆的边距
    // 圆环矩形
    public RectF ringRect;
    // 进度矩形
    public RectF progressRect;
    // 圆形进度 角度
    public int angle = 0;
    // 进度动画
    public ValueAnimator valueAnimator;
    // 是否正在跑圈
    public boolean isRunning = false;

    public RunningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(R.color.iconColor));
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.titleMoreTextSize));

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(DimensionUtils.dp2px(getContext(), 2));
        // Stroke width and inset are converted from dp once at construction; onLayout derives both
        // rectangles from ringInset.
        ringInset = DimensionUtils.dp2px(getContext(), 5);

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
    }

    public boolean isRunning() {
        // True only while the animator exists and is running; this can differ from the isRunning
        // field, which stays true when detaching from the window cancels the animator.
        return valueAnimator != null && valueAnimator.isRunning();
    }

    /**
     * 测量尺寸
     */
    public final int measureSize(int measureSpec, int defaultDP) {
        int mode = MeasureSpec.getMode(measureSpec);
        int measure = MeasureSpec.getSize(measureSpec);
        // EXACTLY uses the given size, AT_MOST caps the default at it, and UNSPECIFIED uses the
        // default; for example, a default of 480 px under AT_MOST 400 gives 400, and under AT_MOST
        // 600 gives 480.
        return mode == MeasureSpec.EXACTLY
                ? measure // 精准值和精准模式使用测量值
                : mode == MeasureSpec.AT_MOST ? Math.min(defaultDP, measure) : defaultDP;
    }

    /**
     * 设置文案
     */
    public void setTexts(String readyText, String runningText) {
        this.readyText = readyText;
        this.runningText = runningText;
    }


    /**
     * 开始跑圈动画
     */
    public final void startRunning() {
        // Set before starting so onDraw shows the arc and onAttachedToWindow can resume the
        // animation later.
        isRunning = true;
        // The animator and its listener are built only once and then reused, so repeated starts
        // never add a second listener.
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(3000);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART); //重复模式：重新开始
            valueAnimator.setInterpolator(new LinearInterpolator()); //插值器：线性---匀速
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE); //重复次数：无限

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Maps the 0 to 1 fraction to whole degrees: 0.25 gives 90 and 0.5 gives 180;
                    // a redraw is skipped when the whole-degree value has not changed since the
                    // last update.
                    int angle = (int) (360f * (float) animation.getAnimatedValue());
                    if (angle == RunningView.this.angle) return;
                    RunningView.this.angle = angle;
                    postInvalidate();
                }
            });
        }
        valueAnimator.start();
    }

    /**
     * 开始
     */
    public void start() {
        if (!isRunning()) {
            startRunning();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Clears the field first and invalidates, so the next draw omits the arc and shows
        // readyText once the animator is cancelled.
        isRunning = false;
        invalidate();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only when a run was requested and the animator was cancelled by a detach; a
        // stopped view stays still.
        if (isRunning && valueAnimator != null && !valueAnimator.isRunning()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels without clearing the isRunning field, so the running state survives a detach and
        // reattach.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The circle radius is half the smaller padded side, centered in the padded area; the
        // label is centered on the whole view with its baseline at height/2 minus (top+bottom)/2
        // of the font metrics, so top -40 and bottom 10 put it 15 px below center and the glyph
        // box straddles the middle.
        super.onDraw(canvas);
        // 内容区高宽(排除padding后)
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        // 半径
        int radius = Math.min(width, height) / 2;

        // 绘制圆形
        canvas.drawCircle(getPaddingLeft() + width / 2,
                getPaddingTop() + height / 2, //坐标位置
                radius, //半径
                circlePaint);

        //绘制文字
        canvas.drawText(isRunning() ? runningText : readyText, //绘制文字内容
                getWidth() / 2, // 居中
                getHeight() / 2 - textPaint.getFontMetrics().top / 2 - textPaint.getFontMetrics().bottom / 2, //（baseLine）
                textPaint);

        //绘制圆环
        canvas.drawArc(ringRect, -90, 360, false, ringPaint);
        // The arc starts at angle, measured clockwise from 3 o'clock, and spans 30 degrees on the
        // inner progressRect; the full ring behind it is drawn on every frame.
        if (isRunning)
            //绘制进度
            canvas.drawArc(progressRect, angle, 30, false, ringPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Ring insets are measured from the view edges, ignoring padding, and are rebuilt on every
        // layout pass so size changes are picked up.
        ringRect = new RectF(
                ringInset,
                ringInset,
                getWidth() - ringInset,
                getHeight() - ringInset
        );

        // The arc sits 1.38 times the inset from each edge, just inside the ring: with ringInset
        // 10 px it is inset 13.8 px.
        progressRect = new RectF(
                ringInset * 1.38f,
                ringInset * 1.38f,
                getWidth() - ringInset * 1.38f,
                getHeight() - ringInset * 1.38f
        );
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides default to 160 dp when the parent does not fix the size.
        setMeasuredDimension(
                measureSize(widthMeasureSpec, DimensionUtils.dp2px(getContext(), 160)),
                measureSize(heightMeasureSpec, DimensionUtils.dp2px(getContext(), 160))
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 未在跑圈状态时
        if (!isRunning()) {
            // Touch feedback plays on press only while the animator is idle, so a running button
            // does not play it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //加载动画
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.touchAnimation);
                    //展示动画
                    startAnimation(animation);
            }
        }
        // Always delegates to View, so click listeners still receive the event.
        return super.onTouchEvent(event);
    }

    /**
     * 更新准备文字
     */
    public void setReadyText(String readyText) {
        this.readyText = readyText;
        // Invalidates so the new label shows at once while the button is idle.
        invalidate();
    }

    /**
     * 更新跑圈文字
     */
    public void setRuningText(String runingText) {
        this.runningText = runingText;
    }

}
