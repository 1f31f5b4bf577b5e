/*
 * A round touch button draws a shadowed filled circle, an optional bitmap and wrapped text, and
 * runs in either long-press mode or short-click mode depending on longTouch. The constructor's
 * init block calls initView, which fills still-unset properties from the circleview XML attributes
 * and then calls init() to build the paints and animators from those property values. onLayout
 * derives the radius and arc bounds that onDraw reads. In long-press mode, touch-down starts a
 * shrink animation and a one-second red progress ring, and OnLongListener hears start, completion
 * or early release. In short-click mode, touch-down plays a view animation and touch-up notifies
 * OnShortClickListener.
 */
package com.telrolia.patrolcore.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import com.telrolia.patrolcore.R

import util.DensityUtils

import kotlin.math.min

class CircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    //默认宽
    private val DEFAULT_WIDTH = 100

    //默认高
    private val DEFAULT_HEIGHT = 100

    //默认长按时间
    private val DEFAULT_ARC_PROGRESS_DURATION = 1000

    //默认扩边
    private val DEFAULT_PADDING = 4

    //默认字到图高度偏移
    private val DEFAULT_HEIGHT_OFFSET = 15


    //圆
    private var mOriRadius = 0
    /**
     * Radius actually drawn; starts equal to mOriRadius in onLayout and is shrunk from it by the
     * scale animator.
     */
    private var mTempRadius = 0

    //背景 画笔
    private lateinit var mBackgroundPaint: Paint
    /**
     * Color.WHITE is -1 as an Int, so the negative-value checks in initView treat these defaults
     * as unset and read the XML attributes instead.
     */
    var circleBackground = Color.WHITE

    //文字 画笔
    private lateinit var mTextPaint: TextPaint
    var circleTextColor = Color.WHITE
    var circleTextSize = -1
    var circleText = ""

    //是否长按
    var longTouch: Boolean? = null

    //圆片图片
    var circleSrc: Bitmap? = null

    //长圆 画笔和动画
    private lateinit var mArcPaint: Paint
    /**
     * Assigned only in onLayout, so onDraw relies on a layout pass having run first.
     */
    private lateinit var mArcRectF: RectF
    private var mScaleValueAnimator: ValueAnimator? = null
    private var mArcProgressValueAnimator: ValueAnimator? = null
    /**
     * Pixel result of DensityUtils.dpToPx for DEFAULT_PADDING; half of it insets the progress arc
     * from each edge.
     */
    private var mPadding = 0
    private var mArcDegree = 0
    /**
     * Makes onLongFinish fire at most once per press; cleared on ACTION_DOWN.
     */
    private var mHasFinished = false
    private var mOnLongListener: OnLongListener? = null
    private var mOnShortClickListener: OnShortClickListener? = null

    init {
        initView(attrs, defStyleAttr)
    }

    /**
     * Rebuilds the paints and both animators from the current property values, so later changes to
     * circleBackground, circleTextColor or circleTextSize show only after this runs again (see
     * reDraw).
     */
    private fun init() {
        //背景画笔
        mBackgroundPaint = Paint().apply {
            isAntiAlias = true
            color = circleBackground
            setShadowLayer(5f, 1f, 1f, Color.GRAY)
        }

        //文字画笔
        mTextPaint = TextPaint().apply {
            isAntiAlias = true
            color = circleTextColor
            textAlign = Paint.Align.CENTER
            textSize = circleTextSize.toFloat()
        }

        //长按缩放动画
        mScaleValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            addUpdateListener {
                val value = it.animatedValue as Float
                // Shrinks the radius by up to 5 percent; for example mOriRadius 100 at value 1
                // gives 100 * 0.95 = 95, and reverse() grows it back to 100.
                mTempRadius = (mOriRadius * (1 - value * 0.05f)).toInt()
                invalidate()
            }
        }

        //长按动画效果
        mArcPaint = Paint().apply {
            isAntiAlias = true
            color = Color.RED
            style = Paint.Style.STROKE
            isAntiAlias = true
            // The stroke uses 3 dp, one less than the 4 dp padding, so the ring fits inside the
            // edge gap.
            strokeWidth = DensityUtils.dpToPx(context, (DEFAULT_PADDING - 1F)).toFloat()
        }

        //长按 初始化监听
        initProgressValueAnimator()
    }


    /**
     * Maps one second of linear progress to 0..360 degrees of ring; for example progress 0.25
     * gives 90 degrees.
     */
    private fun initProgressValueAnimator() {
        mArcProgressValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DEFAULT_ARC_PROGRESS_DURATION.toLong()
            interpolator = LinearInterpolator()
            addUpdateListener {
                val progress = it.animatedValue as Float
                mArcDegree = (360 * progress).toInt()
                invalidate()
                // On reaching the end, the ring is cleared instead of left full, and the finish
                // callback is sent.
                if (progress == 1f) {
                    mArcProgressValueAnimator!!.cancel()
                    mArcDegree = 0
                    invalidate()
                    // mHasFinished is set only when a listener exists, so without one ACTION_UP is
                    // not suppressed by completion.
                    if (mOnLongListener != null) {
                        if (!mHasFinished) {
                            mOnLongListener?.onLongFinish(this@CircleView)
                        }
                        mHasFinished = true
                    }
                }
            }
        }
    }

    /**
     * EXACTLY uses the parent's size, AT_MOST caps the default at the parent's limit, and
     * UNSPECIFIED keeps the default; for example a default of 200 with AT_MOST 150 gives 150.
     */
    private fun measureSpecHandler(measureSpec: Int, defaultSize: Int): Int {
        var result = defaultSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.EXACTLY -> {
                result = specSize
            }

            MeasureSpec.AT_MOST -> {
                result = min(defaultSize, specSize)
            }
        }
        return result
    }

    //初始化View
    fun initView(attrs: AttributeSet?, defStyleAttr: Int) {
        val mTypedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.circleview)
        // Each property is read from XML only while it still holds its unset value: negative,
        // empty, null, or null for longTouch.
        if (circleBackground < 0) {
            circleBackground = mTypedArray.getColor(
                R.styleable.circleview_circle_background,
                Color.BLUE
            );
        }

        if (circleTextColor < 0) {
            circleTextColor = mTypedArray.getColor(
                R.styleable.circleview_circle_text_color,
                Color.WHITE
            )

        }

        if (circleTextSize < 0) {
            circleTextSize = mTypedArray.getDimensionPixelSize(
                R.styleable.circleview_circle_text_size,
                17
            )
        }

        if (TextUtils.isEmpty(circleText)) {
            circleText =
                mTypedArray.getString(R.styleable.circleview_circle_text) ?: ""
        }

        if (circleSrc == null) {
            val mSrcId = mTypedArray.getResourceId(
                R.styleable.circleview_circle_src,
                0
            );
            circleSrc = BitmapFactory.decodeResource(resources, mSrcId)
        }

        if (longTouch == null) {
            longTouch =
                mTypedArray.getBoolean(R.styleable.circleview_circle_long_touch, false)
        }
        mTypedArray.recycle()

        //从dp转到像素单位
        mPadding = DensityUtils.dpToPx(context, DEFAULT_PADDING.toFloat())

        // Paints must be created after the properties above are resolved, because init copies
        // their values into them.
        init()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops both animators so their update listeners no longer invalidate a detached view.
        mArcProgressValueAnimator?.cancel()
        mScaleValueAnimator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //背景颜色
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        canvas.drawCircle(
            viewWidth / 2f,
            viewHeight / 2f,
            mTempRadius.toFloat(),
            mBackgroundPaint
        )

        // save/restore around the translations below keeps them from affecting later drawing on
        // this canvas.
        canvas.save()

        //长按进度条
        longTouch?.run {
            if (this) {
                canvas.drawArc(mArcRectF, 270f, mArcDegree.toFloat(), false, mArcPaint)
            }
        }

        //移到要绘制区域
        canvas.translate(
            width.toFloat() / 2f,
            height / 2 + DEFAULT_HEIGHT_OFFSET.toFloat()
        )

        //绘制图片
        circleSrc?.run {
            // After the translate to the centre plus DEFAULT_HEIGHT_OFFSET, the bitmap is centred
            // horizontally with its bottom edge at that point, so it sits just above the text.
            canvas.drawBitmap(
                this,
                (-circleSrc!!.width.toFloat() / 2f),
                -circleSrc!!.height.toFloat(),
                null
            )
        }
        //文字
        canvas.translate(0f, DEFAULT_HEIGHT_OFFSET.toFloat())

        // A second DEFAULT_HEIGHT_OFFSET shift leaves a gap below the image; the layout wraps text
        // at the canvas width, and the paint's CENTER alignment places lines around the translated
        // origin.
        val mStaticLayout =
            StaticLayout(
                circleText,
                mTextPaint,
                canvas.width,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0f,
                true
            )
        mStaticLayout.draw(canvas)
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The radius is half the smaller inner side minus 4 dp; for example a 200 by 200 px view
        // with no padding at 2 px per dp gives 100 - 8 = 92.
        mOriRadius = min(
            width - paddingLeft - paddingRight,
            height - paddingTop - paddingBottom
        ) / 2 - DensityUtils.dpToPx(context, DEFAULT_PADDING.toFloat())
        mTempRadius = mOriRadius
        // The arc bounds span the whole view, inset by half of mPadding, so the ring draws outside
        // the circle.
        mArcRectF = RectF(
            (mPadding / 2).toFloat(),
            (mPadding / 2).toFloat(),
            (width - mPadding / 2).toFloat(),
            (height - mPadding / 2).toFloat()
        )
    }

    /**
     * Without exact sizes, the view falls back to 100 by 100 dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureSpecHandler(
            widthMeasureSpec,
            DensityUtils.dpToPx(context, DEFAULT_WIDTH.toFloat())
        )
        val height = measureSpecHandler(
            heightMeasureSpec,
            DensityUtils.dpToPx(context, DEFAULT_HEIGHT.toFloat())
        )
        setMeasuredDimension(width, height)
    }

    /**
     * Returning true for every event keeps this view receiving the rest of the gesture, including
     * the ACTION_UP that the callbacks depend on; if longTouch is null, events are consumed with
     * no effect.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        longTouch?.run {
            if (this) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mHasFinished = false
                    mOnLongListener?.onLongStart(this@CircleView)
                    mScaleValueAnimator!!.start()
                    mArcProgressValueAnimator!!.start()
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    // Releasing before completion reports onLongActionUp, and reversing both
                    // animators grows the circle back and rewinds the ring.
                    if (!mHasFinished) mOnLongListener?.onLongActionUp(this@CircleView)
                    mScaleValueAnimator!!.reverse()
                    mArcProgressValueAnimator!!.reverse()
                }
            } else {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.view_circle_small
                        )
                    )
                } else if (event.action == MotionEvent.ACTION_UP) {
                    if (mOnShortClickListener != null) mOnShortClickListener?.onShortClick(this@CircleView)
                }
            }
        }
        return true
    }

    /**
     * onLongStart fires on touch-down, onLongFinish when the ring completes, and onLongActionUp
     * only on release before completion.
     */
    interface OnLongListener {
        fun onLongStart(view: View)

        fun onLongFinish(view: View)

        fun onLongActionUp(view: View)
    }

    interface OnShortClickListener {
        fun onShortClick(view: View)
    }


    /**
     * Call this after changing the public style properties so that new paints pick them up.
     */
    fun reDraw() {
        init()
        invalidate()
    }

    fun setOnLongListener(listener: OnLongListener?) {
        this.mOnLongListener = listener
    }

    fun setOnShortClickListener(listener: OnShortClickListener?) {
        this.mOnShortClickListener = listener
    }
}
