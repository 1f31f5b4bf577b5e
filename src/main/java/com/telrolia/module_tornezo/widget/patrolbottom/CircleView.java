/*
 * Draws a round button from a circle, an optional icon and text painted on the canvas. It works in
 * one of two touch modes, chosen by the ringEnabled attribute. Without the ring, a press plays a
 * view animation and a release reports a short click. With the ring, a press starts a shrink
 * animation and a one-second red arc sweep round the edge, and the listener hears start, release,
 * or completion once the arc closes before release. onLayout must run before drawing, because it
 * sets the radius, its baseline and the arc bounds.
 */
package com.telrolia.module_tornezo.widget.patrolbottom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.telrolia.module_tornezo.R;

import util.DensityUtils;

public class CircleView extends View {

    public int circleColor, textColor, textSize;
    public String buttonText = "开始";
    public Paint circlePaint, arcPaint;
    public TextPaint textPaint;
    public Bitmap icon;
    public ValueAnimator scaleAnimator, sweepAnimator;
    /**
     * Set true once the sweep reaches a full circle with a listener attached, so a later release
     * no longer reports onLongPressRelease; each new press clears it again.
     */
    public boolean longPressFinished = false;
    public RectF arcBounds; // 用于绘制弧形的边界
    public boolean ringEnabled; // 启用圆环和动画
    public int arcInset; // 控制圆环的内缩距离
    /**
     * Current drawn radius in pixels; onLayout sets it and the scale animator shrinks it from
     * baseRadius.
     */
    public int radius = 0;

    // 原始大小
    public int baseRadius;
    // 弧形的扫过角度（从0到360度）
    public int sweepAngle;

    public LongPressListener longListener;
    public ShortClickListener shortListener;

    public interface LongPressListener {
        void onLongPressStart();
        void onLongPressRelease();
        void onLongPressComplete();
    }

    public void setOnLongListener(LongPressListener listener) {
        this.longListener = listener;
    }

    public interface ShortClickListener {
        void onShortClick();
    }

    public void setOnShortClickListener(ShortClickListener listener) {
        this.shortListener = listener;
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        circleColor = typedArray.getColor(R.styleable.CircleView_circleColor, Color.BLUE);
        textColor = typedArray.getColor(R.styleable.CircleView_textColor, Color.WHITE);
        // The fallback of 17 is taken as raw pixels and is not scaled by density.
        textSize = typedArray.getDimensionPixelSize(R.styleable.CircleView_textSize, 17);
        buttonText = typedArray.hasValue(R.styleable.CircleView_buttonText) ? typedArray.getString(R.styleable.CircleView_buttonText) : buttonText;
        icon = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(R.styleable.CircleView_icon, 0));
        ringEnabled = typedArray.getBoolean(R.styleable.CircleView_ringEnabled, false); // 获取是否启用圆环
        typedArray.recycle();
        // The arc sits half of this inset in from each view edge, for example 4 px at a density of
        // 2.
        arcInset = DensityUtils.dp2px(getContext(), 4);
        initPaints();
    }

    public final void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setShadowLayer(5, 1, 1, Color.GRAY);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        scaleAnimator = ValueAnimator.ofFloat(0, 1);
        scaleAnimator.setDuration(200);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Shrinks the circle by up to 5 percent: with baseRadius 100, a value of 1 gives
                // 95, and reversing the animator brings it back toward 100.
                radius = (int) (baseRadius * (1 - 0.05f * value));
                invalidate();
            }
        });
        // 初始化绘制弧形的画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.RED);
        // 设置弧形的绘制样式为描线
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 3));
        initSweepAnimator();
    }

    public final void initSweepAnimator() {
        // 动画时长
        sweepAnimator = ValueAnimator.ofFloat(0, 1);
        // Linear over 1000 ms, so the arc grows at an even 0.36 degrees per millisecond and closes
        // after one second of holding.
        sweepAnimator.setDuration(1000);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                sweepAngle = (int) (360 * value);
                invalidate();
                // Runs on the final frame of the forward run. Cancelling and zeroing the angle
                // hides the full ring at once, and the flag check makes completion fire only once
                // per press.
                if (value == 1.0f) {
                    sweepAnimator.cancel(); // 停止动画
                    sweepAngle = 0; // 清除扫描角度
                    invalidate();
                    if (longListener != null) {
                        if (!longPressFinished) {
                            // 回调
                            longListener.onLongPressComplete();
                        }
                        longPressFinished = true;
                    }
                }
            }
        });
    }

    /**
     * Resolves one axis against its measure spec: EXACTLY uses the given size, AT_MOST caps the
     * default at the limit (default 200 with limit 80 gives 80), and any other mode keeps the
     * default.
     */
    public final int measureDimension(int measureSpec, int defaultSize) {
        int resultSize = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            resultSize = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            resultSize = Math.min(defaultSize, specSize);
        }
        return resultSize;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both animators so their update listeners no longer change the radius or sweep or
        // invalidate the detached view.
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
    }

    // 重写onLayout方法，在布局变化后计算圆形的半径
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Recomputes the geometry on each layout pass. A 200 by 200 px view without padding gets
        // radius 100, less 4dp (92 at a density of 2), and baseRadius keeps that value so the
        // scale animator shrinks from it.
        super.onLayout(changed, left, top, right, bottom);
        // 计算圆形的半径为视图宽度和高度中较小值的一半
        radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // 预留一些空间，这里是4dp
        radius -= DensityUtils.dp2px(getContext(), 4);
        // 保存原始大小作为基准
        baseRadius = radius;
        // 初始化圆环绘制区域
        arcBounds = new RectF(arcInset / 2, arcInset / 2, getWidth() - arcInset / 2, getHeight() - arcInset / 2);
    }

    // 重写onDraw方法，在画布上绘制圆形和文字
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取视图的宽度
        int width = getWidth();
        // 获取视图的高度
        int height = getHeight();
        // 在画布上绘制圆形
        canvas.drawCircle(width / 2, height / 2, radius, circlePaint);
        // The save here and the restore at the end undo both translations, so later drawing starts
        // from the view's own origin.
        canvas.save();
        // 绘制加载的弧形
        if (ringEnabled) {
            // Start angle 270 is the top, and the sweep grows clockwise from there; the arc
            // follows the view bounds inset by half of arcInset, not the circle's radius.
            canvas.drawArc(arcBounds, 270, sweepAngle, false, arcPaint);
        }
        // 将画布的原点移动到视图的中心
        canvas.translate(getWidth() / 2, getHeight() / 2 + 15);
        // 在画布上绘制图标
        if (icon != null) canvas.drawBitmap(icon, -icon.getWidth() / 2, -icon.getHeight(), null);
        // 将画布的原点移动到pianyi
        canvas.translate(0, 15);
        // 在画布上绘制文字
        StaticLayout staticLayout = new StaticLayout(buttonText, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        // The icon's bottom edge sits 15 px below the centre and the text starts 15 px lower
        // still; the layout is rebuilt on every draw and wraps at the canvas width.
        staticLayout.draw(canvas);
        canvas.restore();
    }

    // 重写onMeasure方法，在测量视图大小时设置视图的宽度和高度
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置视图的宽度和高度为默认值
        int defaultWidth = DensityUtils.dp2px(getContext(), 100);
        // Both axes fall back to 100dp when the parent leaves the size open.
        int defaultHeight = DensityUtils.dp2px(getContext(), 100);
        // 根据测量规格和默认值计算最终的宽度和高度
        int width = measureDimension(widthMeasureSpec, defaultWidth);
        int height = measureDimension(heightMeasureSpec, defaultHeight);
        // 设置视图的宽度和高度
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without the ring the view acts as a short-click button; ACTION_CANCEL reports nothing in
        // this mode, and every event is consumed in both modes.
        if (!ringEnabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 按下动画
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.circle_view_press);
                startAnimation(animation);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (shortListener != null) {
                    shortListener.onShortClick();
                }
            }
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Cleared on each press so that completion and release are reported afresh for this
            // hold.
            longPressFinished = false;
            // 开始动画
            if (longListener != null) {
                longListener.onLongPressStart();
            }
            scaleAnimator.start();
            sweepAnimator.start();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A hold that already reached the full circle skips the release callback; both
            // animators are then reversed, playing back toward their start values.
            if (!longPressFinished) {
                // 松开
                if (longListener != null) {
                    longListener.onLongPressRelease();
                }
            }
            // 恢复动画
            scaleAnimator.reverse();
            sweepAnimator.reverse();
        }
        return true;
    }
}
