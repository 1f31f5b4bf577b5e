/*
 * Draws a round button: a filled, shadowed circle with an optional centred bitmap and wrapped text
 * below it, sized from the measured bounds and padding. In long-touch mode a press shrinks the
 * circle and winds a red progress arc over one second. If the finger stays down until the arc
 * completes, the long-press callback fires once; an earlier release reports onRelease and runs
 * both animations back. Without long-touch mode a press plays a shrink view animation and release
 * reports a short click. onLayout sets the radii and arc bounds that onDraw reads.
 */
package com.telrolia.module_ytinspect.widget.patrolbottom;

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
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.telrolia.module_ytinspect.R;

import util.DensityUtil;

public class CircleView extends View {
    /**
     * 内部图形
     */
    private Bitmap insideImage;
    /**
     * 文本内容
     */
    private String text = "开始";
    /**
     * 文本颜色
     */
    private int textColor;
    /**
     * 文本大小
     */
    private int textSize;
    /**
     * 圆形背景颜色
     */
    private int backgroundColor;
    /**
     * 内圆半径由控件大小和padding决定
     */
    private int radius;
    /**
     * 最大半径（初始半径）
     */
    private int maxRadius;
    /**
     * Fills the circle in backgroundColor with a grey shadow, blurred by 5px and offset 1px right
     * and down.
     */
    private Paint circlePaint;
    private TextPaint textPaint;
    /**
     * 是否启用长按逻辑
     */
    private boolean longTouchMode;
    /**
     * 长按监听
     */
    private LongPressListener longPressListener;
    /**
     * Called on ACTION_UP, and only when long-touch mode is off.
     */
    private ShortClickListener shortClickListener;
    /**
     * Runs 0 to 1 over 200 ms, and each frame sets radius to maxRadius × (1 − 0.05 × value), so a
     * 100px circle ends at 95px; reverse() grows it back.
     */
    private ValueAnimator scaleAnimator;
    /**
     * Drives sweepAngle from 0 to 360 linearly over one second; reaching the end is what counts as
     * a long press.
     */
    private ValueAnimator progressAnimator;
    /**
     * 进度画笔
     */
    private Paint progressPaint;

    /**
     * 画笔宽度
     */
    private int strokeWidth;

    /**
     * Bounds of the progress arc, set in onLayout and read by onDraw in long-touch mode.
     */
    private RectF arcRect;

    /**
     * Degrees of the progress arc, 0 to 360, clockwise from the top.
     */
    private int sweepAngle;
    /**
     * 是否已触发长按
     */
    private boolean longPressed = false;


    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //解析自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ytinspect_circleview);
        backgroundColor = typedArray.getColor(R.styleable.ytinspect_circleview_ytinspect_circle_background, Color.BLUE);
        textColor = typedArray.getColor(R.styleable.ytinspect_circleview_ytinspect_circle_text_color, Color.WHITE);
        // Falls back to 17 raw pixels, not dp, when the attribute is absent.
        textSize = typedArray.getDimensionPixelSize(R.styleable.ytinspect_circleview_ytinspect_circle_text_size, 17);
        String attrText = typedArray.getString(R.styleable.ytinspect_circleview_ytinspect_circle_text);
        // Without a text attribute the default label is kept.
        if (attrText != null) {
            text = attrText;
        }

        int resourceId = typedArray.getResourceId(R.styleable.ytinspect_circleview_ytinspect_circle_src, 0);
        insideImage = BitmapFactory.decodeResource(this.getResources(), resourceId);
        longTouchMode = typedArray.getBoolean(R.styleable.ytinspect_circleview_ytinspect_circle_long_touch, false);
        // Recycled once every attribute has been read; the array must not be used after this.
        typedArray.recycle();
        // strokeWidth only insets arcRect; the arc's own line width is set on progressPaint.
        strokeWidth = DensityUtil.dp2px(getContext(), 4f);
        initPaints();
    }

    /**
     * 初始化画笔和动画
     */
    private void initPaints() {
        //初始化圆形画笔
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(backgroundColor);
        circlePaint.setShadowLayer(5.0f, 1f, 1f, Color.GRAY);
        //初始化文本画笔
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        //初始化属性动画，缩小还原的时间为200ms
        scaleAnimator = ValueAnimator.ofFloat(0, 1.0f);
        scaleAnimator.setDuration(200);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //获取动画进度
                float percent = (float) valueAnimator.getAnimatedValue();
                // Example: maxRadius 100 and percent 0.6 give 100 × 0.97 = 97.
                radius = (int) (maxRadius * (1.0f - percent * 0.05f));
                invalidate();
            }
        });

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.RED);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 3f));
        //初始化进度动画
        initProgressAnimator();
    }

    /**
     * 初始化长按进度动画
     */
    private void initProgressAnimator() {
        progressAnimator = ValueAnimator.ofFloat(0, 1.0f);
        progressAnimator.setDuration(1000);//1s长按时间
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Linear timing maps time straight to angle, e.g. 500 ms in gives value 0.5 and a
                // 180° arc.
                sweepAngle = (int) (360f * value);
                invalidate();
                // Reached on the last frame of a forward run; a reversed run ends at 0, so
                // releasing early never gets here.
                if (value == 1.0f) {
                    progressAnimator.cancel();
                    sweepAngle = 0;
                    invalidate();
                    if (longPressListener != null) {
                        // longPressed is reset on each ACTION_DOWN and limits onLongPress to one
                        // call per press; it is set only when a listener exists.
                        if (!longPressed) {
                            longPressListener.onLongPress();
                        }
                        longPressed = true;
                    }
                }
            }
        });
    }

    /**
     * EXACTLY takes the spec size, AT_MOST the smaller of default and spec, UNSPECIFIED the
     * default; e.g. wrap_content in an 80dp parent gives 80dp, not 100dp.
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int size = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //wrapcontent
            size = Math.min(defaultSize, specSize);
        }
        return size;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the animators ends their update callbacks, so no redraw or onLongPress runs
        // after the view leaves the window.
        if (null != progressAnimator) {
            progressAnimator.cancel();
        }
        if (null != scaleAnimator) {
            scaleAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制外圆
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        canvas.save();

        //绘制进度
        if (longTouchMode) {
            // Canvas angle 270 is twelve o'clock, so the arc grows clockwise from the top.
            canvas.drawArc(arcRect, 270, sweepAngle, false, progressPaint);
        }

        //绘制居中的图片
        canvas.translate(getWidth() / 2, getHeight() / 2 + 15);
        // The bitmap is centred horizontally with its bottom edge 15px below the centre. Without a
        // decodable src image none is drawn.
        if (insideImage != null) canvas.drawBitmap(insideImage, -insideImage.getWidth() / 2, -insideImage.getHeight(), null);
        //绘制文字
        canvas.translate(0, 15);
        // The label starts 15px below the image's bottom edge, 30px below the centre, wraps to the
        // canvas width and is laid out again on every draw.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        staticLayout.draw(canvas);

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Half the smaller padded side minus a 4dp margin, e.g. a 100dp square with no padding
        // gives 50 − 4 = 46dp; maxRadius keeps this for the scale animation.
        maxRadius = radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2 - DensityUtil.dp2px(getContext(), 4f);
        // Uses the whole view, ignoring padding, inset by half of strokeWidth, so the 3dp arc lies
        // in the margin around the circle without being clipped.
        arcRect = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec, DensityUtil.dp2px(getContext(), 100f));
        int height = measureSize(heightMeasureSpec, DensityUtil.dp2px(getContext(), 100f));
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (longTouchMode) {
            //长按逻辑
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Clears the previous press's mark so this press can fire onLongPress again.
                longPressed = false;
                if (null != longPressListener) {
                    longPressListener.onPress();
                }
                // Both start together: the circle shrinks for 200 ms while the arc fills for one
                // second.
                scaleAnimator.start();
                progressAnimator.start();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // After a completed long press onRelease is skipped, so each press gives the
                // listener either onLongPress or onRelease, not both.
                if (!longPressed) {
                    if (longPressListener != null) {
                        longPressListener.onRelease();
                    }
                }
                // Reversing from the current point restores the radius and unwinds any partial
                // arc.
                scaleAnimator.reverse();
                progressAnimator.reverse();
            }
        } else {
            //短按
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Short mode uses a view animation loaded from resources, so radius stays at
                // maxRadius.
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ytinspect_view_circle_small));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only ACTION_UP counts as a click; a cancelled gesture reports nothing.
                if (null != shortClickListener) {
                    shortClickListener.onClick();
                }
            }
        }
        // Consuming ACTION_DOWN is what makes the later ACTION_UP and ACTION_CANCEL arrive here.
        return true;
    }

    /**
     * 内圆居中的图标id
     *
     * @param id 图标资源id
     */
    public void setInsideImage(int id) {
        this.insideImage = BitmapFactory.decodeResource(this.getResources(), id);
        invalidate();
    }

    /**
     * onPress comes on every ACTION_DOWN, then either onLongPress after one second held or
     * onRelease on an earlier ACTION_UP or ACTION_CANCEL.
     */
    public interface LongPressListener {
        void onPress();

        void onLongPress();//长按

        void onRelease();
    }

    public void setOnLongListener(LongPressListener longListener) {
        this.longPressListener = longListener;
    }

    /**
     * 短按
     */
    public void setOnShortClickListener(ShortClickListener shortClickListener) {
        this.shortClickListener = shortClickListener;
    }

    public interface ShortClickListener {
        void onClick();
    }

    /**
     * 修改按钮文字
     *
     * @param text 按钮文字
     */
    public void setText(String text) {
        // Takes effect on the next draw, when the layout is built from the new text.
        this.text = text;
        invalidate();
    }
}
