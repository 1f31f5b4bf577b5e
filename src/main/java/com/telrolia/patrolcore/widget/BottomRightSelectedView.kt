/*
 * Draws a text view as a rounded outlined box that, when marked selected, gets a white fill, a
 * filled triangle in the bottom-right corner with a white tick over it, and a border and text in
 * the selected colour. init reads both colours from styled attributes and builds the paints once.
 * onDraw picks its branch from mIsSelected and draws the shapes before super.onDraw. setSelected,
 * setUnSelected and toggleSelected change the flag and the text colour.
 */
package com.telrolia.patrolcore.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.telrolia.patrolcore.R
import util.DensityUtils

/**
 * 待选中的view
 */
class BottomRightSelectedView : AppCompatTextView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs, context)
    }

    private lateinit var mPaint: Paint
    private lateinit var mBorderPaint: Paint
    private lateinit var mCheckPaint: Paint //对号画笔
    private lateinit var rectF: RectF
    private lateinit var xfermode: PorterDuffXfermode

    /**
     * Corner triangle leg length in dp; onDraw converts it through DensityUtils.dpToPx each time
     * it is used, and the tick coordinates are fractions of that same converted value.
     */
    private val TRIANGLEHEIGHT = 12 //三角形的高度

    private var mIsSelected = false
    private val mTrianlePath = Path()//三角形
    private val mCheckPath = Path()
    private var mSelectedStrokeColor = Color.parseColor("#4ea8ec")
    private var mNormalStrokeColor = Color.parseColor("#666666")

    private fun init(attrs: AttributeSet?, context: Context) {
        // Attributes missing from the layout fall back to the field defaults passed as the second
        // argument to getColor.
        val typeArray = this.context.obtainStyledAttributes(attrs, R.styleable.BottomRightSelectedView)
        mNormalStrokeColor =
            typeArray.getColor(R.styleable.BottomRightSelectedView_normal_color, mNormalStrokeColor)
        mSelectedStrokeColor =
            typeArray.getColor(R.styleable.BottomRightSelectedView_selected_color, mSelectedStrokeColor)

        //关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        //初始化画笔
        mPaint = Paint()
        mPaint.style = Paint.Style.FILL
        mPaint.color = mSelectedStrokeColor
        mPaint.isAntiAlias = true

        mBorderPaint = Paint()
        mBorderPaint.style = Paint.Style.STROKE
        mBorderPaint.isAntiAlias = true
        // The border paint is shared by both branches of onDraw, which rewrite its style and
        // colour before each use.
        mBorderPaint.strokeWidth = DensityUtils.dpToPx(this.context, 1f).toFloat()
        mBorderPaint.color = mNormalStrokeColor

        //对号的画笔
        mCheckPaint = Paint()
        mCheckPaint.color = Color.WHITE
        mCheckPaint.isAntiAlias = true
        mCheckPaint.style = Paint.Style.STROKE
        mCheckPaint.strokeWidth = DensityUtils.dpToPx(this.context, 1f).toFloat()

        rectF = RectF()

        //圆角效果处理
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        // The TypedArray is recycled only after both colours have been read from it.
        typeArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {

        val height = this.height
        val width = this.width

        if (mIsSelected) {
            // The rounded rect covers the whole view; filling it white first puts opaque pixels
            // inside the rounded outline for the SRC_IN triangle to composite against.
            rectF.set(0F, 0F, width.toFloat(), height.toFloat())
            //清空之前的颜色，全新绘制
            mBorderPaint.style = Paint.Style.FILL
            mBorderPaint.color = Color.WHITE
            //再次在这个圆角矩形之中绘制
            canvas.drawRoundRect(
                rectF,
                DensityUtils.dpToPx(context, 5F).toFloat(),
                DensityUtils.dpToPx(context, 5F).toFloat(),
                mBorderPaint
            )

            // With a converted leg d, the triangle runs from the bottom-right corner up d pixels
            // and left d pixels; e.g. width 200, height 80 and d 24 give points (200,80), (200,56)
            // and (176,80).
            mTrianlePath.reset()
            mTrianlePath.moveTo(width.toFloat(), height.toFloat())
            mTrianlePath.lineTo(
                width.toFloat(),
                (height - DensityUtils.dpToPx(
                    context,
                    TRIANGLEHEIGHT.toFloat()
                )).toFloat()
            )
            mTrianlePath.lineTo(
                (width - DensityUtils.dpToPx(context, TRIANGLEHEIGHT.toFloat())).toFloat(),
                height.toFloat()
            )
            mTrianlePath.lineTo(width.toFloat(), height.toFloat())
            // SRC_IN keeps the triangle only where the white rounded rect already has pixels, so
            // its corner follows the rounded outline; the software layer set in init holds that
            // drawn content for it to composite against.
            mPaint.xfermode = xfermode
            canvas.drawPath(mTrianlePath, mPaint)

            // Tick points are offsets from the bottom-right corner as fractions of d; with width
            // 200, height 80 and d 24 they are (185.6,74), (190.4,77.6) and (197,68), all inside
            // the triangle.
            mCheckPath.reset()
            mCheckPath.moveTo(
                (width - DensityUtils.dpToPx(context, TRIANGLEHEIGHT.toFloat()) * 0.6).toFloat(),
                (height - DensityUtils.dpToPx(
                    context,
                    TRIANGLEHEIGHT.toFloat()
                ) * 0.25).toFloat()
            )
            mCheckPath.lineTo(
                (width - DensityUtils.dpToPx(context, TRIANGLEHEIGHT.toFloat()) * 0.4).toFloat(),
                (height - DensityUtils.dpToPx(
                    context,
                    TRIANGLEHEIGHT.toFloat()
                ) * 0.1).toFloat()
            )
            mCheckPath.lineTo(
                (width - DensityUtils.dpToPx(context, TRIANGLEHEIGHT.toFloat()) / 8).toFloat(),
                (height - DensityUtils.dpToPx(
                    context,
                    TRIANGLEHEIGHT.toFloat()
                ) * 0.5).toFloat()
            )
            canvas.drawPath(mCheckPath, mCheckPaint)

            // The outline is stroked last, in the selected colour, so it sits over the edges of
            // the fill and the triangle.
            mBorderPaint.style = Paint.Style.STROKE
            mBorderPaint.color = mSelectedStrokeColor
            canvas.drawRoundRect(
                rectF,
                DensityUtils.dpToPx(context, 5F).toFloat(),
                DensityUtils.dpToPx(context, 5F).toFloat(),
                mBorderPaint
            )
        } else {
            // The unselected state draws only the outline in the normal colour, with no fill,
            // triangle or tick.
            rectF.set(0F, 0F, width.toFloat(), height.toFloat())
            mBorderPaint.style = Paint.Style.STROKE
            mBorderPaint.color = mNormalStrokeColor
            canvas.drawRoundRect(
                rectF,
                DensityUtils.dpToPx(context, 5F).toFloat(),
                DensityUtils.dpToPx(context, 5F).toFloat(),
                mBorderPaint
            )
        }
        // Calling super last draws the text over the shapes.
        super.onDraw(canvas)
    }

    /**
     * 设置为选中状态
     */
    fun setSelected() {
        mIsSelected = true
        setTextColor(mSelectedStrokeColor)
    }

    /**
     * 设置为未选中状态
     */
    fun setUnSelected() {
        mIsSelected = false
        setTextColor(mNormalStrokeColor)
    }

    /**
     * 切换选中状态
     */
    fun toggleSelected() {
        // The flag is flipped here and then set again by setSelected or setUnSelected, which also
        // switch the text colour to match.
        mIsSelected = !mIsSelected
        if (mIsSelected) {
            setSelected()
        } else {
            setUnSelected()
        }
    }
}
