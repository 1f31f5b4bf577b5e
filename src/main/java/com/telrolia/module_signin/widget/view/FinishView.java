/*
 * Round button that must be held for one second to complete. A press starts two animators: one
 * shrinks the circle by 5% over 200 ms, and the other sweeps a ring arc from 0 to 360 degrees over
 * 1 s. When the sweep ends, onFinish fires once. Releasing or cancelling before then calls
 * onCancel, and either way both animators are reversed. Radius and arc bounds are set in onLayout,
 * and onDraw paints the circle, the text and the arc from that state.
 */
package com.telrolia.module_signin.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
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
import android.view.animation.LinearInterpolator;

import com.telrolia.module_signin.R;

import app.util.DimensionUtils;

/**
 * 长按完成的按钮。
 * 需要一直按住1s完成，完成之前松手则取消。
 */
public class FinishView extends View {
    public Paint circlePaint;
    public TextPaint textPaint;
    /**
     * Current circle radius; onLayout sets it to baseRadius and the press animator shrinks it from
     * there.
     */
    public int radius = 0;

    public ValueAnimator pressAnimator;

    public String text = "";

    public float textHeight;

    public ValueAnimator sweepAnimator;
    public Paint arcPaint;
    public int sweepAngle;
    public RectF arcRect;
    public int baseRadius;
    public int strokeInset;
    public FinishListener finishListener;
    // 防止回调了2次onfinish
    public boolean finished = false;

    public FinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        // Clickable, so super.onTouchEvent returns true and the view keeps receiving the up and
        // cancel events after ACTION_DOWN.
        this.setClickable(true);
        this.circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#ff5c5f"));

        this.textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(this.getResources().getDimension(R.dimen.titleMoreTextSize));

        // 长按的动画效果
        pressAnimator = ValueAnimator.ofFloat(0, 1);
        pressAnimator.setDuration(200);
        pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Values 0 to 1 map the radius from baseRadius down to 95% of it, e.g. 123 px
                // shrinks to 116 px after the int cast.
                FinishView.this.radius = (int) (baseRadius * (1 - value * 0.05f));
                invalidate();
            }
        });

        // textPaint提供的属性中，计算的位置并不准确，这里使用FontMetrics参数用于垂直居中
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Full line height from the top to the bottom of the font metrics; onDraw shifts up by
        // half of it to center a single line vertically.
        this.textHeight = fontMetricsInt.bottom - fontMetricsInt.top;

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.RED);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);

        arcPaint.setStrokeWidth(DimensionUtils.dpToPx(getContext(), 3));

        // arc的内边距
        strokeInset = DimensionUtils.dpToPx(getContext(), 4);
        sweepAnimator = ValueAnimator.ofFloat(0, 1);
        sweepAnimator.setDuration(1000);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // The interpolator is linear, so the angle grows evenly: 0.5 after 500 ms gives
                // 180 degrees.
                sweepAngle = (int) (animatedValue * 360);
                invalidate();
                // On the last frame the arc is cleared and onFinish is called. The finished flag
                // keeps later frames or releases from firing it again. The flag is only set when a
                // listener is present.
                if (animatedValue == 1) {
                    sweepAnimator.cancel();
                    sweepAngle = 0;
                    invalidate();
                    if (finishListener != null) {
                        if (!finished)
                            finishListener.onFinish();
                        finished = true;
                    }
                }
            }
        });
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps the default at it, and UNSPECIFIED returns the
     * default; onMeasure passes 90 dp for both axes.
     */
    public final int measureDimension(int measureSpec, int defaultSize) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else if (mode == MeasureSpec.AT_MOST) {
            return Math.min(defaultSize, size);
        } else
            return defaultSize;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops update callbacks, so no redraw or onFinish runs after the view leaves
        // the window.
        if (sweepAnimator != null)
            sweepAnimator.cancel();
        if (pressAnimator != null)
            pressAnimator.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        canvas.drawCircle(cx, cy, radius, circlePaint);

        // 文字绘制-仅限单行，上下居中
        canvas.save();
        StaticLayout layout = new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        canvas.translate(getWidth() / 2, getHeight() / 2 - textHeight / 2);
        layout.draw(canvas);
        canvas.restore();
        // Start angle 270 is the top of the circle; the arc runs clockwise by sweepAngle.
        canvas.drawArc(arcRect, 270, sweepAngle, false, arcPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Half the smaller content side minus 4 dp. A 270 x 270 px view without padding, at 12 px
        // per 4 dp, gives 135 - 12 = 123 px.
        this.radius = this.baseRadius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2 - DimensionUtils.dpToPx(getContext(), 4);

        // Arc bounds are inset from the view edges by half of strokeInset (2 dp), ignoring
        // padding.
        this.arcRect = new RectF(strokeInset / 2, strokeInset / 2, getWidth() - strokeInset / 2, getHeight() - strokeInset / 2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureDimension(widthMeasureSpec, DimensionUtils.dpToPx(getContext(), 90)), measureDimension(heightMeasureSpec, DimensionUtils.dpToPx(getContext(), 90)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Reset on each press so every new hold can finish once.
            finished = false;
            if (finishListener != null) {
                finishListener.onStart();
            }
            pressAnimator.start();
            sweepAnimator.start();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Once the hold has completed, releasing does not call onCancel.
            if (!finished) {
                if (finishListener != null) {
                    finishListener.onCancel();
                }
            }
            pressAnimator.reverse();
            sweepAnimator.reverse();
        }
        return super.onTouchEvent(event);
    }

    public void setText(String text) {
        this.text = text;
    }

    public interface FinishListener {
        void onStart();

        void onCancel();

        void onFinish();
    }

    public void setOnFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
