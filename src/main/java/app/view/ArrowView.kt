/*
 * Draws a white stroked V-shaped arrow inside a square whose side is size pixels. The view always
 * measures itself to that square and ignores the parent's constraints.
 */
package app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View

/** V 形箭头视图：画一个简单的 V 形箭头 */
class ArrowView : View {
    /**
     * With the one-argument constructor, size stays 0 and paint and path stay null, so the view
     * measures 0×0 and draws nothing.
     */
    private var size = 0
    private var centerX = 0
    private var centerY = 0

    private var paint: Paint? = null

    private var path: Path? = null

    private var strokeWidth = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, size: Int) : this(context) {
        this.size = size
        centerX = size / 2
        centerY = centerX
        // The stroke width scales with the view, for example size 30 gives a 2 px stroke.
        strokeWidth = size / 15.0f
        paint = Paint()
        paint!!.isAntiAlias = true
        paint!!.color = Color.WHITE
        paint!!.style = Paint.Style.STROKE
        paint!!.strokeWidth = strokeWidth
        path = Path()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        path?.let { p ->
            p.moveTo(strokeWidth, size / 4 + strokeWidth / 2)
            // size / 4 uses integer division. The half-stroke offsets keep the stroke inside the
            // bounds. For size 30 the points are (2, 8), the tip (15, 21) and (28, 8).
            p.lineTo(centerX.toFloat(), size / 4 + centerY - strokeWidth / 2)
            p.lineTo(size - strokeWidth, size / 4 + strokeWidth / 2)

            paint?.let { canvas.drawPath(p, it) }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored, so the view is always exactly size × size.
        setMeasuredDimension(size, size)
    }
}
