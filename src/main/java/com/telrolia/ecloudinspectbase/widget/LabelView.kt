/*
 * Draws a pill-shaped label: a rounded, shadowed background, a bitmap on the left and text laid
 * out by a StaticLayout. The constructor reads the colours, text size, text and left bitmap from
 * the LabelView styled attributes, then calls initPaints. onMeasure sizes the view through
 * measureDimension, and onDraw paints with the two Paints and a layout built once on first draw.
 * On touch, pressing plays a press animation and lifting calls the listener; onTouchEvent and
 * onAnimationEnd share touchState so the animation is cleared once it has finished and the finger
 * is up.
 */
package com.telrolia.ecloudinspectbase.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import com.telrolia.ecloudinspectbase.R
import util.DensityUtils

class LabelView : View {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        mBitmapLeftPic = BitmapFactory.decodeResource(resources, R.mipmap.side_head_img_loading)
        val a = context.obtainStyledAttributes(attrs, R.styleable.LabelView)
        mLabelBackground = a.getColor(R.styleable.LabelView_labelBackground, Color.WHITE)
        mLabelTextColor = a.getColor(R.styleable.LabelView_labelTextColor, Color.BLACK)
        // The default of 17 is in raw pixels, because getDimensionPixelSize returns its default
        // unchanged.
        mLabelTextSize = a.getDimensionPixelSize(R.styleable.LabelView_labelTextSize, 17)
        mLabelText = a.getString(R.styleable.LabelView_labelText) ?: ""
        // When labelLeftPic is absent the id is 0, decoding returns null and the loading image is
        // used instead.
        mBitmapLeftPic = BitmapFactory.decodeResource(
            resources,
            a.getResourceId(
                R.styleable.LabelView_labelLeftPic,
                0
            )
        ) ?: BitmapFactory.decodeResource(resources, R.mipmap.side_head_img_loading)
        // The paints copy the attribute values at this point, so later changes to the colour or
        // size fields have no effect until initPaints runs again.
        initPaints()
        a.recycle()
    }

    /**
     * The constructor body runs after this initializer and always overwrites the value, with an
     * empty string when labelText is missing.
     */
    var mLabelText = "开始"
    var mLabelBackground = 0
    var mLabelTextColor = 0
    var mLabelTextSize = 0
    lateinit var mBitmapLeftPic: Bitmap
    private lateinit var textPaint: TextPaint
    /**
     * Line height in pixels, used by onDraw to centre the text vertically.
     */
    private var textHeight = 0f

    private val rect = RectF()
    private lateinit var paint: Paint

    var mOnLabelClickListener: OnLabelClickListener? = null

    //触摸的状态
    private var touchState = 0


    /**
     * The layout uses the text and view width as they are at first draw; later changes to either
     * do not rebuild it.
     */
    private inner class StaticLayoutInitializer : () -> StaticLayout {
        override fun invoke(): StaticLayout {
            return StaticLayout(
                mLabelText, textPaint, width,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true
            )
        }
    }

    companion object

    private fun getMyStaticLayout(): StaticLayout {
        return staticLayoutLazy.value
    }

    private val staticLayoutLazy =
        lazy(StaticLayoutInitializer())

    fun initPaints() {
        paint = Paint()
        paint.apply {
            isAntiAlias = true
            color = mLabelBackground
            setShadowLayer(5f, 1f, 1f, Color.GRAY)
        }

        textPaint = TextPaint()


        with(textPaint) {
            isAntiAlias = true
            color = mLabelTextColor
            textAlign = Paint.Align.CENTER
            textSize = mLabelTextSize.toFloat()
        }
        val fontMetrics = textPaint.fontMetricsInt
        // Example: top -16 and bottom 4 give a textHeight of 20.
        textHeight = (fontMetrics.bottom - fontMetrics.top).toFloat()
    }

    interface OnLabelClickListener {
        fun onLabelClick(label: LabelView)
    }

    /**
     * Example: with a default of 390 and an AT_MOST limit of 300 the result is 300; in UNSPECIFIED
     * mode it is 390.
     */
    fun measureDimension(measureSpec: Int, defSize: Int): Int {
        val result: Int
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        result = when (specMode) {
            MeasureSpec.EXACTLY -> specSize
            MeasureSpec.AT_MOST -> Math.min(defSize, specSize)
            else -> defSize
        }
        return result
    }

    override fun onAnimationEnd() {
        super.onAnimationEnd()
        //回弹动画执行结束
        if (touchState == 1) {
            clearAnimation()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sizeX = width
        val sizeY = height
        // The background is inset by 4 px on each side and 19 px top and bottom, which leaves room
        // for the shadow.
        rect.left = 4f
        rect.top = 19f
        rect.right = (sizeX - 4).toFloat()
        rect.bottom = (sizeY - 19).toFloat()

        // A radius of half the view height rounds the ends; for a height of 80 the rectangle spans
        // 19 to 61 with radius 40.
        canvas.drawRoundRect(rect, (sizeY / 2).toFloat(), (sizeY / 2).toFloat(), paint)
        canvas.drawBitmap(mBitmapLeftPic, 0f, (sizeY / 2 - mBitmapLeftPic.height / 2).toFloat(), null)
        // Example: width 260 and bitmap width 60 shift the text origin to 156 on x, which is right
        // of centre by half the bitmap.
        canvas.translate(
            (sizeX / 2 - 4 + mBitmapLeftPic.width / 2).toFloat(),
            sizeY / 2 - textHeight / 2
        )
        getMyStaticLayout().draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureDimension(
            widthMeasureSpec,
            DensityUtils.dp2px(context, 130f)
        )
        // The default height is never smaller than the bitmap, so the picture is not cropped.
        val height = measureDimension(
            heightMeasureSpec,
            DensityUtils.dp2px(context, 30f).coerceAtLeast(mBitmapLeftPic.height)
        )

        setMeasuredDimension(width, height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchState = 0
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.label_press))
        }
        if (event.action == MotionEvent.ACTION_UP) {
            touchState = 1
            // If the animation already ended it is cleared now; otherwise onAnimationEnd clears
            // it.
            if (animation != null && animation.hasEnded()) {
                clearAnimation()
            }
            // Fires on every lift, wherever the finger ends up.
            if (mOnLabelClickListener != null) mOnLabelClickListener!!.onLabelClick(this)
        }
        // Consuming every event, including ACTION_DOWN, keeps ACTION_UP arriving here.
        return true
    }

    fun setOnShortClickListener(listener: OnLabelClickListener?) {
        mOnLabelClickListener = listener
    }
}
