/*
 * A two-state slide switch drawn entirely on the canvas: a rounded rectangle filled by state
 * colour, a white label, and one of two bitmaps on the side opposite the label. initView reads the
 * attributes and prepares the paints and fixed metrics once. onMeasure picks a size, onSizeChanged
 * derives the stroke, radius and thumb bounds from it, and onDraw paints background, label and
 * picture from the current checked flag. onTouchEvent tells a drag from a tap and updates checked.
 * It then starts a Scroller that computeScroll uses to move thumbX, and calls the listener only
 * when the state differs from its value at touch-down, while setChecked changes the state without
 * calling it.
 */
package com.telrolia.module_ytinspect.widget.slidebutton;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.telrolia.module_ytinspect.R;

public class SlideDrawableButton extends View {

    /**
     * drawable bitmap.
     */
    private Bitmap leftBitmap, rightBitmap;

    /**
     * font paint.
     */
    private Paint textPaint;

    /**
     * the back ground.
     */
    private Paint bgPaint;

    /**
     * Animates thumbX toward a bound after ACTION_UP; computeScroll reads its current x on each
     * frame until the scroll finishes.
     */
    private Scroller scroller;

    /**
     * 圆角半径 计算公式：（视图高度 - 2倍描边宽度）/2
     */
    private float radius;
    /**
     * Height inside the stroke on both edges, set in onSizeChanged as h - 2 * strokeWidth.
     */
    private int innerHeight;
    /**
     * View的宽度，视图的高度
     */
    private int viewWidth, viewHeight;
    /**
     * Half the view width; after a drag, a thumbX at or right of it settles as checked and
     * anything left of it as unchecked.
     */
    private int centerX;
    /**
     * 描边宽度
     */
    private int strokeWidth = 20;
    /**
     * 描边颜色
     */
    private int strokeColor;
    /**
     * Parsed once in initView into strokeColor, the colour of the outline pass in drawBackground.
     */
    private String strokeColorHex = "#bebfc1";
    /**
     * 透明色
     */
    private int transparentColor;
    private String transparentColorHex = "#00ffffff";
    private int grayColor;
    private String grayColorHex = "#abacaf";

    private String alertColorHex = "#ff5555";
    private String errorColorHex = "#FF0000";
    private int alertColor;
    private int errorColor;

    /**
     * 未选中 / 选中时的填充颜色
     */
    private String offFillColorHex = "#FF0000";
    /**
     * The two fill strings are parsed with Color.parseColor on every drawBackground call, so a
     * malformed value throws while drawing rather than at construction.
     */
    private String onFillColorHex  = "#14A700";

    /**
     * Starts as faultText; drawLabel switches it between faultText and normalText according to
     * checked.
     */
    private String label;
    /**
     * Font line height plus top padding, getBottom() and 10 dp, computed once in initView and used
     * only to derive totalWidth and intrinsicWidth.
     */
    private float contentHeight;
    private float totalWidth;
    /**
     * Top edge of the bitmap so that it is centred vertically; set in onSizeChanged.
     */
    private float pictureY;
    private OnCheckedListener checkedListener;
    private float pictureX;
    /**
     * Gap between stroke and picture, recomputed by drawLabel on every draw, which is why onDraw
     * calls drawLabel before drawPicture.
     */
    private float pictureMargin;
    /**
     * 30 dp in pixels, used by onMeasure when the height is wrap_content or unconstrained.
     */
    private int defaultHeight;
    private int intrinsicWidth;
    /**
     * 内圆半径
     */
    private float innerRadius;

    /**
     * 鼠标点击处的 View的坐标内的x坐标
     */
    private float downX = 0;

    /**
     * 移动的最小距离
     */
    private int dragThreshold = 50;
    private int centerY;
    /**
     * The current x of the center of the center point
     */
    private float thumbX;
    /**
     * 滑块中心可移动的左、右边界
     */
    private float leftBound;
    /**
     * Mirror of leftBound, viewWidth - strokeWidth - radius; during a drag thumbX is clamped to
     * the range from leftBound to rightBound.
     */
    private float rightBound;
    /**
     * 当前是否是选中状态
     */
    private boolean checked = false;
    /**
     * State captured at ACTION_DOWN; ACTION_UP compares against it before calling the listener,
     * and ACTION_CANCEL restores it.
     */
    private boolean downChecked;
    /**
     * Set once the finger moves past dragThreshold; at ACTION_UP it separates a drag, settled by
     * position, from a tap, which toggles.
     */
    private boolean dragged;

    /**
     * From sdb_can_choice; when false, onTouchEvent passes every event to View's default handling
     * without touching the state.
     */
    private boolean canChoice = true;

    public SlideDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    //---------------------------------------------------------------dip to pix---------------------------------------------------------------

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to nearest: 30 dp at density 2.75 is 82.5, plus
        // 0.5 gives 83 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Unchecked draws leftBitmap just inside the left stroke; checked draws rightBitmap near the
     * right stroke, both offset by pictureMargin.
     */
    private void drawPicture(Canvas canvas) {
        // bgPaint is shared with drawBackground, which leaves it in STROKE style with the stroke
        // colour, so it is reset before drawing the bitmap.
        bgPaint.reset(); // 重置
        bgPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        bgPaint.setDither(true);//防抖动
        if (!checked) {
            //draw abn Icon
            canvas.drawBitmap(leftBitmap, strokeWidth + pictureMargin, pictureY, bgPaint);
        } else {
            //draw nor Icon
            canvas.drawBitmap(rightBitmap, getMeasuredWidth() - leftBitmap.getWidth() - pictureMargin - strokeWidth,
                    pictureY, bgPaint);
        }
    }

    /**
     * Two passes over the same rounded rectangle inset by strokeWidth: a fill in the on or off
     * colour, then a 3 px outline in strokeColor.
     */
    private void drawBackground(Canvas canvas) {
        // Reset first because the outline pass at the end leaves STROKE style set, which would
        // turn the next fill into an outline.
        bgPaint.reset();
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        if (checked) {
            bgPaint.setColor(Color.parseColor(onFillColorHex));
        } else {
            bgPaint.setColor(Color.parseColor(offFillColorHex));
        }
        // The float-coordinate drawRoundRect overload exists only from API 21, so on older
        // versions both the fill and the outline are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth, radius, radius, bgPaint);
        }

        bgPaint.setStrokeWidth(3);
        bgPaint.setColor(this.strokeColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth, radius, radius, bgPaint);
        }
    }


    private void drawLabel(Canvas canvas) {
        float textWidth = textPaint.measureText(label);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        // Centres the glyphs on the view's middle: half-height minus descent plus half the
        // ascent-to-descent span; for height 90, ascent -26 and descent 7 this is 45 - 7 + 16.5 =
        // 54.5.
        float baseLineY = getMeasuredHeight() / 2 - fm.descent + ((fm.descent - fm.ascent) / 2);

        textPaint.setColor(Color.WHITE);

        // A quarter of the height left over after the text; height 90 and text height 38 give 13
        // px.
        pictureMargin = (viewHeight - textHeight) / 4f;

        float textStart;

        // Unchecked puts the text at the right, three margins plus right padding from the edge;
        // checked puts it three margins plus left padding from the left, leaving the other side to
        // the picture.
        if (!checked) {
            textStart = getMeasuredWidth() - textWidth - getPaddingRight() - pictureMargin * 3;
            label = faultText;
        } else {
            textStart = getPaddingLeft() + 0;
            textStart += pictureMargin * 3;
            label = normalText;
        }

        canvas.drawText(label, textStart, baseLineY, textPaint);
    }

    /**
     * Called from ACTION_UP only, and only when checked differs from its value at ACTION_DOWN.
     */
    public interface OnCheckedListener {
        void onCheckedChangeListener(boolean isChecked);
    }

    /**
     * faultText is the unchecked label and normalText the checked one; initView measures both to
     * size totalWidth.
     */
    private String faultText  = "故障";
    private String normalText = "正常";

    /**
     * 第一次初始化值，测量绘制前的值的初始化
     *
     * @param context
     * @param attr
     */
    private void initView(Context context, AttributeSet attr) {
        setEnabled(true);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.slide_drawable_button);

        canChoice = a.getBoolean(R.styleable.slide_drawable_button_sdb_can_choice, true);

        // Both bitmaps are decoded once here and kept for the view's life, defaulting to the
        // module's abnormal and normal mipmaps when the attributes are absent.
        int leftPic = a.getResourceId(R.styleable.slide_drawable_button_sdb_left_pic, R.mipmap.ytinspect_abnormal);
        leftBitmap = BitmapFactory.decodeResource(getResources(), leftPic);

        int rightPic = a.getResourceId(R.styleable.slide_drawable_button_sdb_right_pic, R.mipmap.ytinspect_normal);
        rightBitmap = BitmapFactory.decodeResource(getResources(), rightPic);
        // Recycled after the last attribute read; the TypedArray must not be used afterwards.
        a.recycle();

        bgPaint = new Paint();
        scroller = new Scroller(context);

        this.defaultHeight = dipToPx(context, 30);
        strokeColor = Color.parseColor(strokeColorHex);
        transparentColor = Color.parseColor(transparentColorHex);
        grayColor = Color.parseColor(grayColorHex);

        alertColor = Color.parseColor(alertColorHex);
        errorColor = Color.parseColor(errorColorHex);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dipToFloatPx(context, 14));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.WHITE);
        label = faultText;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        contentHeight = fm.bottom - fm.top + getPaddingTop() + getBottom() + dipToFloatPx(context, 10);

        float maxWidth;
        // Chooses the label with more characters to measure; when the lengths are equal, the else
        // branch measures faultText.
        if (normalText.length() > faultText.length()) {
            maxWidth = textPaint.measureText(normalText);
        } else {
            maxWidth = textPaint.measureText(faultText);
        }

        float rightWidth = textPaint.measureText(normalText);
        float leftWidth = textPaint.measureText(faultText);

        // For example, with maxWidth 56, contentHeight 60, no padding and 10 dp = 28 px, this
        // gives 56 + 90 + 28 = 174, and intrinsicWidth becomes 114.
        totalWidth = (float) (maxWidth + contentHeight * 1.5 + getPaddingLeft() + getPaddingRight() + dipToFloatPx(context, 10));
        intrinsicWidth = (int) (totalWidth - contentHeight);

        //Title Text Color


        textPaint.setColor(Color.WHITE);


    }


    /**
     * The framework calls this while drawing; each call copies the Scroller's x into thumbX and
     * invalidates, which draws again and calls this again until the scroll ends.
     */
    @Override
    public void computeScroll() {
        // 判断Scroller是否执行完毕：
        if (scroller.computeScrollOffset()) {
            thumbX = scroller.getCurrX();
            this.invalidate();
        }
    }


    /**
     * Same rounding offset as dipToPx but keeps the fraction: 14 dp at density 3 gives 42.5, not
     * 42.
     */
    public float dipToFloatPx(Context context, float dip) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (float) (dip * metrics.density + 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background first, so that the label and picture paint on top of the fill.
        drawBackground(canvas);
        drawLabel(canvas);
        drawPicture(canvas);
    }

    /**
     * Determine the size of the view during the layout here
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs for its side effects, but its result is replaced by the setMeasuredDimension
        // call below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //set the default value
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) { //wrap content
            // wrap_content or an unconstrained height becomes 30 dp, while EXACTLY keeps the given
            // size.
            heightSize = defaultHeight;
        }

        //set default to the value
        if (widthMode == MeasureSpec.AT_MOST) {
            //set to double
            widthSize = heightSize * 2;
        }

        // An AT_MOST width is set to twice the chosen height, whatever widthSize was; a height of
        // 83 px gives 166 px.
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Count the size of the view and the size of the inner circle
     *
     * @param w
     * @param h
     * @param oldW
     * @param oldH
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Every size-dependent field is recomputed here, so it follows any later resize.
        super.onSizeChanged(w, h, oldW, oldH);
        //calculate the view width and height .
        viewWidth = w;
        viewHeight = h;
        // Both fields are per instance. For 200 x 90 px: strokeWidth 6, threshold 2, innerHeight 78.
        strokeWidth = h / 15;
        dragThreshold = w / 100;
        innerHeight = h - strokeWidth * 2;
        // radius uses int division of innerHeight; continuing the 200 x 90 case gives radius 39,
        // innerRadius 27, leftBound 45, rightBound 155 and centerX 100, and thumbX is then reset
        // to the bound matching checked.
        radius = innerHeight / 2;
        centerY = h / 2;
        //内圆半径
        innerRadius = radius - (strokeWidth) * 2;

        Log.i("TAG", "mHeight:" + viewHeight + "   strokeCircleRadius: " + radius);
        //one bound
        leftBound = strokeWidth + radius;
        //two bound
        rightBound = viewWidth - leftBound;

        //set thumbX and the picture position to their defaults
        if (checked) {
            //正常（右）
            //mThumbX 原点是从左往右的
            thumbX = rightBound;
            // Centres the bitmap vertically for the current state.
            pictureY = (viewHeight - leftBitmap.getHeight()) / 2f;
            pictureX = viewWidth - strokeWidth + leftBitmap.getWidth();
        } else {
            //异常（左）
            thumbX = leftBound;
            pictureY = (viewHeight - rightBitmap.getHeight()) / 2f;
            pictureX = strokeWidth;
        }


        centerX = viewWidth / 2;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canChoice) { //如果不能点击的话，会影响上一级
            return super.onTouchEvent(event);
        }
        //this action need set the clickAble to true ,if not set to true this will not act.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downX = event.getX();
                dragged = false;
                downChecked = checked;

                // These match rightBound and leftBound from onSizeChanged, so every gesture starts
                // from the thumb's resting position.
                if (checked) {
                    //正常
                    thumbX = viewWidth - strokeWidth - radius;
                } else {
                    //故障 或者 没有 选择时候；拉到最左边
                    thumbX = strokeWidth + radius;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                //断是否应该启动移动 大于阈值启动移动
                if (Math.abs(moveX - downX) > dragThreshold) {
                    dragged = true;

                    // The finger x becomes the thumb centre, clamped to the bounds, and crossing a
                    // bound flips checked at once; with bounds 45 to 155, a move to 170 gives
                    // thumbX 155 and checked true.
                    if (moveX < leftBound) {
                        thumbX = leftBound;
                        checked = false;
                    } else if (moveX > rightBound) {
                        thumbX = rightBound;
                        checked = true;
                    } else {
                        thumbX = moveX;
                    }
                    invalidate();
                }
                break;

            // A drag settles to whichever side of centerX the thumb ended on, while a tap toggles.
            // The listener fires only when the state changed.
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    if (thumbX >= centerX) {
                        // Scrolls the remaining distance to the chosen bound over the Scroller's
                        // default duration; a thumb at 120 gets dx 35 toward 155.
                        scroller.startScroll((int) thumbX, 0, (int) (rightBound - thumbX), 0);
                        checked = true;
                    } else {
                        scroller.startScroll((int) thumbX, 0, (int) (leftBound - thumbX), 0);
                        checked = false;
                    }
                } else {
                    // A tap leaves thumbX at the bound set on ACTION_DOWN, so the scroll spans the
                    // whole track, 45 to 155 with dx 110.
                    if (!checked) {
                        scroller.startScroll((int) thumbX, 0, (int) (rightBound - thumbX), 0);
                        checked = true;
                    } else {
                        scroller.startScroll((int) thumbX, 0, (int) (leftBound - thumbX), 0);
                        checked = false;
                    }
                }

                if (checkedListener != null && checked != downChecked) {
                    checkedListener.onCheckedChangeListener(checked);
                }

                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // Restores the touch-down state directly, with no animation and no listener call.
                checked = downChecked;
                thumbX = checked ? rightBound : leftBound;
                invalidate();
                break;

            default:
                break;
        }
        // Returns super's result; because initView made the view clickable, View consumes the
        // gesture and the later MOVE and UP events still reach this method.
        return super.onTouchEvent(event);
    }


    /**
     * 设置是否选择
     *
     * @param checked
     */
    public void setChecked(boolean checked) {
        // Sets the state and jumps thumbX to its bound, without an animation and without calling
        // the listener.
        this.checked = checked;
        if (checked) {
            this.thumbX = rightBound;
        } else {
            this.thumbX = leftBound;
        }

        invalidate();
    }


    public void setOnCheckedListener(OnCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }
}
