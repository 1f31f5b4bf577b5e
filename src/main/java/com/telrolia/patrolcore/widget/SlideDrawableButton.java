/*
 * Draws a two-state slide switch: a rounded track whose fill depends on the state, a label on the
 * side away from the thumb, and a bitmap thumb that a tap toggles or a drag moves. onSizeChanged
 * turns the view size into padding, radii and the two rest positions of the thumb, and onDraw
 * reads those together with isChecked and circle_x. onTouchEvent updates isChecked and circle_x,
 * and on release starts a Scroller that computeScroll replays frame by frame into circle_x. A
 * registered listener hears of a change only when a gesture ends in another state than it began,
 * while setChecked moves the thumb without telling it.
 */
package com.telrolia.patrolcore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.telrolia.patrolcore.R;

public class SlideDrawableButton extends View {
    private int mWidth, mHeight;
    private Bitmap mLeftPic, mRightPic;

    /**
     * Height in dp used by onMeasure when the height is wrap_content or unspecified; init converts
     * it once into view_height_int.
     */
    public static final int VIEW_HEIGHT = 30;
    private static final int strokeLineWidth = 3;
    private static final int circleStrokeWidth = 3;

    private Paint mPaint;
    private Paint mTextPaint;
    private int centerX;//控件中点坐标，屏幕中部
    private int centerY;//Y中点
    private float miniHeight;//最小高度
    private float miniWidth;//最小宽度
    private float strokeCircleRadius;//外圆环半径
    private float circleRadius;//滑块半径
    private float circleStartX;//起始位置，屏幕最左端
    private float circleEndX;//结束位置，屏幕最右端
    /**
     * Thumb center x in pixels; once laid out it stays between circleStartX and circleEndX,
     * because moves past either end are clamped.
     */
    private float circle_x;//滑块圆心X坐标
    private float pic_X;//滑块图片圆心X坐标
    private float pic_Y;//滑块图片圆心Y坐标

    private float slideLeft;//滑块左边界

    private int slideLeftMax;//滑块左边无法滑动的最大值

    private int strokeHeight;//矩形高度
    private boolean isMove;

    //判断是否选择
    private boolean isChecked = false;

    private float textX;//文字X坐标

    public SlideDrawableButton(Context context) {
        super(context);
        init(context, null);
    }

    public SlideDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SlideDrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private float preX = 0;
    /**
     * isChecked as it was at ACTION_DOWN; ACTION_UP fires the listener only when the final state
     * differs from it, and ACTION_CANCEL restores it.
     */
    private boolean downChecked;
    /**
     * Per instance; onSizeChanged reassigns it from this instance's size.
     */
    private int MOVE_DISTANCE = 50;
    /**
     * Inset of the track from the view edges; 20 lasts only until the first onSizeChanged, which
     * sets it to a fifteenth of the height, so 90 px tall gives 6.
     */
    private int PADDING = 20;

    private int view_height_int;//控件默认高度(px)
    private int strokeLineColor_int;//外框颜色
    private int strokeNoCheckedSolidColor_int;//内框内部关闭颜色

    private int circleStrokeColor_int;//大圆环外层颜色
    private int circleChecked_int;//切换开关图标
    private int circleNoCheckedColor_int;//切换开关图标
    private int strokeCheckedSolidColor_int;//内框内部打开颜色

    //拿到外部定义的属性值
    private boolean isCanChoice = true;
    private SlideButtonOnCheckedListener mListener;
    private String checkedColor = "#14A700";//选中时显示的颜色
    private String noCheckedColor = "#FF0000";//未选中时显示的颜色
    private String StrokeLineColor = "#bebfc1";
    private String StrokeSolidColor = "#00ffffff";
    private String CircleStrokeColor = "#abacaf";
    private String CircleCheckedColor = "#ff5555";
    private String CircleNoCheckedColor = "#FF0000";
    private String showText;
    private String selectText = "正常";
    private String unSelectText = "故障";


    /**
     * dp数值转换为像素
     *
     * @param dpValue dp数值
     * @return 像素值
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; 7 dp
        // at density 1.5 is 10.5 + 0.5 = 11 px.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 初始化一些内容
     */
    private void init(Context context, AttributeSet attrs) {
        setEnabled(true);
        // Being clickable makes View.onTouchEvent return true for ACTION_DOWN, which keeps the
        // later MOVE and UP events of the gesture coming, since onTouchEvent returns the super
        // result.
        setClickable(true);


        //atter属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.slide_drawable_button);
        // Without attributes the switch is choosable, inspect_abnormal is the icon drawn while
        // unchecked and inspect_normal the icon drawn while checked.
        isCanChoice = typedArray.getBoolean(R.styleable.slide_drawable_button_can_choice, true);
        int resourceId = typedArray.getResourceId(R.styleable.slide_drawable_button_left_pic, R.mipmap.inspect_abnormal);
        mLeftPic = BitmapFactory.decodeResource(getResources(), resourceId);
        int resource = typedArray.getResourceId(R.styleable.slide_drawable_button_right_pic, R.mipmap.inspect_normal);
        mRightPic = BitmapFactory.decodeResource(getResources(), resource);
        // Recycled as soon as the three values are read; the TypedArray must not be used after
        // this.
        typedArray.recycle();
        mPaint = new Paint();
        mScroller = new Scroller(context);

        //计算view 高度
        view_height_int = dip2px(context, VIEW_HEIGHT);
        //外框颜色_int
        strokeLineColor_int = Color.parseColor(StrokeLineColor);
        //外框填充颜色
        strokeNoCheckedSolidColor_int = Color.parseColor(StrokeSolidColor);
        //滑块打开的圆环颜色
        circleStrokeColor_int = Color.parseColor(CircleStrokeColor);
        //圆里面的内容
        circleChecked_int = Color.parseColor(CircleCheckedColor);
        circleNoCheckedColor_int = Color.parseColor(CircleNoCheckedColor);


        mTextPaint = new Paint();
        //抗锯齿
        mTextPaint.setAntiAlias(true);
        //字体
        mTextPaint.setTextSize(sp2px(context, 14f));//设置字体大小
        mTextPaint.setStyle(Paint.Style.FILL);//设置画笔的类型（空心或是实心）
        //对齐方式
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        //text颜色
        mTextPaint.setColor(Color.WHITE);//设置字体颜色
        //默认光标选择unSelectText
        showText = unSelectText;

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();//认为了计算y轴的位置
        float distance = fontMetrics.bottom - fontMetrics.top;
        miniHeight = distance + getPaddingTop() + getBottom()+ sp2px(context, 10f);//头和底

        float textWidth;
        if (selectText.length() > unSelectText.length()) {
            textWidth = mTextPaint.measureText(selectText);
        } else {
            textWidth = mTextPaint.measureText(unSelectText);
        }
        float selectTextWidth = mTextPaint.measureText(selectText);
        float unSelectTextWidth = mTextPaint.measureText(unSelectText);
        miniWidth = (float) (textWidth + miniHeight*1.5 + getPaddingLeft() + getPaddingRight()+sp2px(context, 10f));//文字宽度 + 1.5倍高度 + 左右padding
        slideLeftMax = (int) (miniWidth - miniHeight);

        mTextPaint.setColor(Color.WHITE);//设置字体颜色

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: the track is painted first so text and thumb sit on top, and drawText
        // runs before drawCircle because it sets paddingWidth, which drawCircle reads.
        super.onDraw(canvas);
        //画背景框
        drawRect(canvas);
        //画文字
        drawText(canvas);
        //画圆
        drawCircle(canvas);

    }

    private void drawCircle(Canvas canvas) {

        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        float value;


        //根据没有选择的左边showText去改变pic和circle_x的位置关系
        if (!isChecked) {
            //要重新给bitmap初始化一个variable，先变成Bitmap形状，里面是决定它的大小
            mLeftPic = Bitmap.createScaledBitmap(mLeftPic, (int) (circleRadius * 2), (int) (circleRadius * 2), false);
            // The icon, scaled to a 2 * circleRadius square, has its top at centerY - circleRadius
            // so it is centered vertically, and is nudged paddingWidth / 2 to the left; circle_x
            // 45, radius 27 and paddingWidth 8 put its left edge at 45 - 27 - 4 = 14.
            value = circle_x - circleRadius - paddingWidth / 2;
            //draw点图表pic
            canvas.drawBitmap(mLeftPic, value, centerY - circleRadius, mPaint);
        } else {
            mRightPic = Bitmap.createScaledBitmap(mRightPic, (int) (circleRadius * 2), (int) (circleRadius * 2), false);
            // The checked case mirrors this: the icon is nudged paddingWidth / 2 to the right
            // instead.
            value = circle_x - circleRadius + paddingWidth / 2;
            canvas.drawBitmap(mRightPic, value, centerY - circleRadius, mPaint);
        }
    }


    private void drawRect(Canvas canvas) {
        mPaint.reset();
        //内框，包括两部分，实心部分和外部框
        //内部实心
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        // The fill color is parsed from the hex strings on every draw: checkedColor when on,
        // noCheckedColor when off.
        if (isChecked){
            mPaint.setColor(Color.parseColor(checkedColor));
        }else {
            mPaint.setColor(Color.parseColor(noCheckedColor));
        }
        // The corner radius is half the track height, so both ends are full semicircles; a 78 px
        // track gets 39 px corners.
        canvas.drawRoundRect(PADDING, PADDING, mWidth - PADDING, mHeight - PADDING, strokeCircleRadius, strokeCircleRadius, mPaint);
        //画外框
        mPaint.setStrokeWidth(strokeLineWidth);
        mPaint.setColor(strokeLineColor_int);
        // The outline reuses the same rectangle in stroke style, so it traces the edge of the fill
        // drawn just above.
        mPaint.setStyle(Paint.Style.STROKE);//空心
        canvas.drawRoundRect(PADDING, PADDING, mWidth - PADDING, mHeight - PADDING, strokeCircleRadius, strokeCircleRadius, mPaint);

    }

    /**
     * Written by drawText on every frame; three of it space the label from the track end and half
     * of it nudges the icon.
     */
    private float paddingWidth;//滑块图片与横框间的左间距

    private void drawText(Canvas canvas) {
        float textWidth = mTextPaint.measureText(showText);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();//认为了计算y轴的位置
        float distance = fontMetrics.bottom - fontMetrics.top;
        //y方向居中的计算
        float y = getMeasuredHeight() / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
        float x;

        mTextPaint.setColor(Color.WHITE);
        // A quarter of the height not taken by text; 90 px height and 26 px text give 16.
        paddingWidth = (mHeight -distance)/4;
        // The label goes opposite the thumb: near the right end when unchecked, since the thumb
        // rests left, and near the left end when checked.
        if (!isChecked) {
            x = getMeasuredWidth() - textWidth - getPaddingRight() - 3 * paddingWidth;
            showText = unSelectText;
        } else {
            //paddingWidth控制符图片的间隔
            x = getPaddingLeft() + 3 * paddingWidth;
            showText = selectText;
        }
        canvas.drawText(showText, x, y, mTextPaint);
    }

    /**
     * 1、当父布局只能给一个期望值并且子控件也无法计算出固定的高和宽的情况下用。什么情况下无法计算出约束值呢，比如 wrap_content或 match_parent 这种情况。
     * 2、用于检测当前View尺寸的规格。来确定当前View应该有多大
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //父layout的创造模式和需要的大小
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightResult;
        // With wrap_content or UNSPECIFIED the height is 30dp, and with wrap_content the width is
        // twice that.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightResult = view_height_int;
        } else {
            heightResult = heightSize;
        }
        int widthResult;
        // A width that is not AT_MOST takes the spec size as given; match_parent in a 300 px row
        // with a wrap_content height gives 300 px by 30 dp.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthResult = heightResult * 2;
        } else {
            widthResult = widthSize;
        }
        setMeasuredDimension(widthResult, heightResult);
    }

    /**
     * 当控件大小变化之后会调用这个回调方法
     * 当控件大小发生变化的时候，需要把滑块的位置重新设置初始状态
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // With w = 180 and h = 90: PADDING 6, MOVE_DISTANCE 1, strokeHeight 78, strokeCircleRadius
        // 39, circleRadius 39 - 12 = 27, circleStartX 45, circleEndX 135, centerY 45, centerX 90.
        PADDING = mHeight / 15;
        MOVE_DISTANCE = mWidth / 100;
        strokeHeight = mHeight - PADDING * 2;
        // Integer division happens before the float store, so an odd track height drops the half
        // pixel: 79 gives 39.
        strokeCircleRadius = strokeHeight / 2;
        centerY = h / 2;
        // With the center one track radius in from the track edge, this leaves a 2 * PADDING gap
        // between thumb and track.
        circleRadius = strokeCircleRadius - PADDING * 2;
        Log.i("TAG", "mHeight:" + mHeight + "   strokeCircleRadius: " + strokeCircleRadius);
        circleStartX = PADDING + strokeCircleRadius;
        circleEndX = mWidth - circleStartX;
        // The thumb goes back to the rest position for the current state, because both ends move
        // when the width changes.
        if (isChecked) {
            circle_x = circleEndX;
            pic_Y = (mHeight - mLeftPic.getHeight()) / 2.0F;
            pic_X = mWidth - PADDING + mLeftPic.getWidth();
        } else {
            circle_x = circleStartX;
            pic_Y = (mHeight - mRightPic.getHeight()) / 2.0F;
            pic_X = 0 + PADDING;

        }
        centerX = mWidth / 2;
    }

    private Scroller mScroller;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

        // With choosing disabled every event goes straight to View's handling, so the thumb never
        // moves and the listener never fires.
        if (!isCanChoice){
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {

            //按下
            case MotionEvent.ACTION_DOWN:
                //获取x坐标
                float x = event.getX();
                // preX is set only here, so the move threshold is measured from the touch-down
                // point, not from the previous move.
                preX = x;
                isMove = false;
                downChecked = isChecked;
                //判断被选中位置
                if (!isChecked) {
                    //未选中，圆形到最左端
                    circle_x = PADDING + strokeCircleRadius;
                } else {
                    //选中，圆形居右
                    circle_x = mWidth - PADDING - strokeCircleRadius;
                }
                break;

            //滑动
            case MotionEvent.ACTION_MOVE:
                //滑动时，只有滑动距离达到MOVE_DISTANCE才算数
                float currentX = event.getX();
                //绝对值
                if (Math.abs(currentX - preX) > MOVE_DISTANCE) {
                    // Once the finger is more than MOVE_DISTANCE from the down point the gesture
                    // counts as a drag for the rest of it; with MOVE_DISTANCE 1, a 2 px shift is
                    // enough.
                    isMove = true;
                    // Past either end the thumb is clamped and isChecked flips at once; between
                    // the ends it follows the finger, and the state waits for ACTION_UP.
                    if (currentX < circleStartX) {
                        //拖到到最左端边界
                        circle_x = circleStartX;
                        isChecked = false;
                    } else if (currentX > circleEndX){
                        //拖动到最右端边界
                        circle_x = circleEndX;
                        isChecked = true;
                    }else {
                        circle_x = event.getX();
                    }
                    invalidate();
                }
                break;

            //抬起
            case MotionEvent.ACTION_UP:
                //判断是否滑动过
                if (isMove) {
                    //拖动距离大于
                    if (circle_x >= centerX) {
                        //右边,必须强制转成整形不能double型
                        mScroller.startScroll((int) circle_x, 0, (int) (circleEndX - circle_x), 0);
                        // A drag snaps to the half where it was released: released at 100 with
                        // centerX 90, the scroll runs from 100 by +35 to circleEndX 135.
                        isChecked = true;
                    } else {
                        //左边
                        mScroller.startScroll((int) circle_x, 0, (int) (circleStartX - circle_x), 0);
                        // Released left of centerX the delta is negative: from 60 to circleStartX
                        // 45 is -15.
                        isChecked = false;
                    }
                } else {
                    //没有移动,点击事件，直接在滑块处触发
                    if (!isChecked){
                        //打开
                        mScroller.startScroll((int) circle_x, 0, (int) (circleEndX - circle_x), 0);
                        // Without a drag the release is a tap that toggles wherever it lands;
                        // ACTION_DOWN put circle_x at the current end, so the animation spans the
                        // whole track.
                        isChecked=true;

                    }else {
                        //关闭
                        mScroller.startScroll((int) circle_x, 0, (int) (circleStartX - circle_x), 0);
                        isChecked=false;
                    }
                }
                //回调事件
                if (mListener != null && isChecked != downChecked) {
                    // Comparing with the state at ACTION_DOWN reports a drag that flipped
                    // isChecked during MOVE exactly once, and a drag back to the start not at all.
                    mListener.onCheckedChangeListener(isChecked);
                }
                // This redraw starts the frames in which computeScroll advances the Scroller.
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture restores the state and position from ACTION_DOWN with no
                // animation and no callback.
                isChecked = downChecked;
                circle_x = isChecked ? circleEndX : circleStartX;
                invalidate();
                break;
        }


        return super.onTouchEvent(event);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        // No listener call here; before the first onSizeChanged both ends are still 0, and
        // onSizeChanged then moves the thumb to the right end for this state.
        isChecked = checked;
        if (checked) {
            circle_x = circleEndX;
        } else {
            circle_x = circleStartX;
        }
        invalidate();
    }

    //回调接口
    public interface SlideButtonOnCheckedListener {
        void onCheckedChangeListener(boolean isChecked);
    }

    public void setOnCheckedListener(SlideButtonOnCheckedListener listener) {
        this.mListener = listener;
    }

    public void setCanChoice(boolean canChoice) {
        this.isCanChoice = canChoice;
    }

    /**
     * 设置外框与滑块的各项颜色
     *
     * @param strokeLineColor_int
     * @param strokeCheckedSolidColor_int
     * @param strokeNoCheckedSolidColor_int
     * @param circleChecked_int
     * @param circleNoCheckedColor_int
     */
    public void setBigCircleModel(int strokeLineColor_int, int strokeCheckedSolidColor_int, int strokeNoCheckedSolidColor_int, int circleChecked_int, int circleNoCheckedColor_int) {

        // Only stores the values and redraws; nothing that depends on size is recomputed.
        this.strokeLineColor_int = strokeLineColor_int;
        this.strokeCheckedSolidColor_int = strokeCheckedSolidColor_int;
        this.strokeNoCheckedSolidColor_int = strokeNoCheckedSolidColor_int;
        this.circleChecked_int = circleChecked_int;
        this.circleNoCheckedColor_int = circleNoCheckedColor_int;
        invalidate();
    }

    public void setSmallCircleModel(int strokeLineColor_int, int strokeNoCheckedSolidColor_int, int circleChecked_int, int circleNoCheckedColor_int) {

        this.strokeLineColor_int = strokeLineColor_int;
        this.strokeNoCheckedSolidColor_int = strokeNoCheckedSolidColor_int;
        this.circleChecked_int = circleChecked_int;
        this.circleNoCheckedColor_int = circleNoCheckedColor_int;
        invalidate();
    }

    public float sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Scales by display density and keeps the +0.5 in a float, so 14 at density 2.0 gives
        // 28.5.
        return (float) (spValue * scale + 0.5);
    }


    /**
     * 滑动动画操作
     */
    @Override
    public void computeScroll() {
        // Runs while the view draws: each pass copies the Scroller's x into circle_x and
        // invalidates again until the scroll ends; the view's own scroll offset is never changed.
        if (mScroller.computeScrollOffset()) {
            int currentX = mScroller.getCurrX();
            circle_x = currentX;
            //不停的调用绘制方法去绘制
            invalidate();
        }
    }

}
