/*
 * Draws a shadowed rounded bar with an optional bitmap at its left edge and a line of text shifted
 * right by half the icon width. The two-argument constructor reads colours, text size, text and
 * icon from XML attributes, and initPaints then builds both paints from those values. onMeasure
 * asks for 130dp by the larger of 30dp and the icon height, and measureDimension reconciles that
 * with the parent's spec. Touch handling starts an animation on press and calls the short-click
 * listener on release.
 */
package com.telrolia.module_tornezo.widget.label;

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

import com.telrolia.module_tornezo.R;

import util.DensityUtils;

/**
 * 带ICON并有文字的一个自定义view
 *
 */

public class LabelView extends View {
    /**
     * Built by initPaints from the current colour and size fields, so changing those fields later
     * only takes effect after initPaints runs again.
     */
    public TextPaint textPaint;
    public Paint paint;
    // 画笔颜色、文字颜色、文字大小、文字内容
    public int paintColor;
    public int textColor;
    public int textSize;
    public String text = "开始";
    /**
     * Full font box height (bottom minus top), used by onDraw to centre the text vertically.
     */
    public float textHeight;
    public Bitmap icon;

    public interface OnShortClickListener {
        public void onShortClick();
    }

    public OnShortClickListener shortClickListener;

    /**
     * Delegates to the three-argument constructor first so the View is set up, then reads
     * attributes, falling back to white fill, black text and a 17 px size (23 - 6). A missing icon
     * attribute gives resource id 0, and onDraw and onMeasure both cope with a null icon.
     */
    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.m);
        paintColor = typedArray.getColor(R.styleable.n, Color.WHITE);
        textColor = typedArray.getColor(R.styleable.q, Color.BLACK);
        textSize = typedArray.getDimensionPixelSize(R.styleable.r, 23 - 6);
        String textAttr = typedArray.getString(R.styleable.p);
        if (textAttr != null) {
            text = textAttr;
        }
        int iconResId = typedArray.getResourceId(R.styleable.o, 0);
        typedArray.recycle();
        icon = BitmapFactory.decodeResource(getResources(), iconResId);
        // Must run after every attribute is read, because the paints copy the colours and size at
        // creation time.
        initPaints();
    }

    /**
     * 初始化绘图工具
     */
    public final void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(paintColor);
        paint.setShadowLayer(5f, 1f, 1f, Color.GRAY);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        textHeight = (float) (fontMetrics.bottom - fontMetrics.top);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * EXACTLY returns the spec size, AT_MOST caps the content size at it, and UNSPECIFIED returns
     * the content size unchanged; for example, content 390 under AT_MOST 300 gives 300.
     */
    public final int measureDimension(int measureSpec, int contentSize) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = contentSize;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(contentSize, size);
            }
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画RoundRect
        int width = getWidth();
        int height = getHeight();
        RectF rect = new RectF();
        // The bar is inset 4 px at the sides and 19 px at top and bottom, with corner radius
        // height / 2; for a 90 px view the bar spans y 19 to 71 with radius 45.
        rect.left = 4;
        rect.top = 19;
        rect.right = width - 4;
        rect.bottom = height - 19;
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        // Saved before the translate below so that restore at the end returns the canvas to its
        // original origin.
        canvas.save();

        //画Icon
        if (icon != null) {
            // The icon is drawn at x 0 and centred vertically using integer halves of both
            // heights.
            canvas.drawBitmap(icon, 0, height / 2 - icon.getHeight() / 2, null);
        }
        int iconWidth = icon != null ? icon.getWidth() : 0;
        // 画text
        canvas.translate(getWidth() / 2 - 4 + iconWidth / 2, getHeight() / 2 - textHeight / 2);
        // The layout is as wide as the canvas, with line spacing multiplier 1, no extra spacing
        // and font padding included.
        StaticLayout layout = new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = DensityUtils.dp2px(getContext(), 130);
        // 取30dp和小图标本身的高的较大值
        int iconHeight = icon != null ? icon.getHeight() : 0;
        // A taller icon raises the preferred height above 30dp so it is not clipped.
        int h = Math.max(DensityUtils.dp2px(getContext(), 30), iconHeight);
        setMeasuredDimension(measureDimension(widthMeasureSpec, w), measureDimension(heightMeasureSpec, h));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Press starts the animation and release fires the listener wherever the finger is lifted;
        // returning true claims the gesture so that ACTION_UP is delivered here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.a);
            startAnimation(animation);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (shortClickListener != null) {
                shortClickListener.onShortClick();
            }
        }
        return true;
    }

    public void setOnShortClickListener(OnShortClickListener listener) {
        this.shortClickListener = listener;
    }
}
