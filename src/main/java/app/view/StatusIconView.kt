/*
 * Draws one of two status icons on a filled circle whose diameter is size. Type 1 draws a grey
 * disc with a black arc-shaped stroke and a small triangular arrowhead. Type 2 draws a white disc
 * with a green tick outline. Any other type draws nothing. All geometry is derived from size once
 * in init, and one Paint and one Path are reused and restyled on each draw.
 */
package app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View

/**
 * 状态图标绘制视图
 * - type=1 灰色圆底上绘制圆弧 + 箭头
 * - type=2 白色圆底上绘制对勾
 */
class StatusIconView(context: Context, private var type: Int, private var size: Int) :
    View(context) {
    // 图标中心
    private var centerX = 0f
    private var centerY = 0f
    // 半径
    private var radius = 0f
    // 画笔与路径（复用对象）
    private var paint: Paint? = null
    private var path: Path? = null
    // 线宽与图标尺寸
    private var strokeWidth = 0f
    private var iconSize = 0f
    private var bounds: RectF? = null

    init {
        // The center equals the radius, so the circle exactly fills the size × size square.
        radius = (size / 2.0f)
        centerX = radius
        centerY = centerX

        paint = Paint()
        path = Path()
        // Stroke and icon size scale with the view: size 120 gives a 2.4 px stroke and iconSize
        // 10.
        strokeWidth = (size / 50.0f)
        iconSize = (size / 12.0f)
        val left = centerX
        // The arc bounds form a square of side 2 × iconSize that starts at the center and extends
        // right. For size 120 this is (60, 50, 80, 70).
        val top = centerY - iconSize
        val right = iconSize * 2 + left
        val bottom = centerY + iconSize

        bounds = RectF(left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (type == 1) {
            paint?.let {
                it.isAntiAlias = true
                it.color = (0xEEDCDCDC).toInt()
                it.style = Paint.Style.FILL
                canvas.drawCircle(centerX, centerY, radius, it)

                it.color = Color.BLACK
                it.style = Paint.Style.STROKE
                it.strokeWidth = strokeWidth
            }
            path?.let { p ->
                paint?.let { pt ->
                    // 圆弧路径
                    p.moveTo(centerX - iconSize / 7, centerY + iconSize)
                    // This point is the bottom middle of bounds. The arc starts at 90° (bottom)
                    // and sweeps −180° through the right side to the top. The next line then runs
                    // left to centerX − iconSize.
                    p.lineTo(centerX + iconSize, centerY + iconSize)
                    bounds?.let { p.arcTo(it, 90f, -180f) }
                    p.lineTo(centerX - iconSize, centerY - iconSize)
                    canvas.drawPath(p, pt)

                    pt.style = Paint.Style.FILL
                    // 小三角箭头
                    p.reset()
                    // The triangle sits at the left end of the top stroke and points left. For
                    // size 120 its points are (50, 45), about (50, 55.7) and (44, 50).
                    p.moveTo(centerX - iconSize, (centerY - iconSize * 1.5).toFloat())
                    p.lineTo(centerX - iconSize, (centerY - iconSize / 2.3).toFloat())
                    p.lineTo((centerX - iconSize * 1.6).toFloat(), centerY - iconSize)
                    p.close()
                    canvas.drawPath(p, pt)

                }
            }
        }
        if (type == 2) {
            paint?.let { p ->
                path?.let { pth ->
                    p.isAntiAlias = true
                    p.color = Color.WHITE
                    p.style = Paint.Style.FILL
                    canvas.drawCircle(centerX, centerY, radius, p)

                    p.isAntiAlias = true
                    p.style = Paint.Style.STROKE
                    p.color = (0xFF00CC00).toInt()
                    p.strokeWidth = strokeWidth

                    // The closed four-point path outlines a thin tick. For size 120 its points are
                    // (40, 60), about (54.3, 75.6), (90, 45.9) and (54.3, 72.8).
                    pth.moveTo(centerX - size / 6.0f, centerY)
                    pth.lineTo(centerX - size / 21.2f, centerY + size / 7.7f)
                    pth.lineTo(centerX + size / 4.0f, centerY - size / 8.5f)
                    pth.lineTo(centerX - size / 21.2f, centerY + size / 9.4f)
                    pth.close()
                    canvas.drawPath(pth, p)
                }
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This replaces whatever super.onMeasure set, so the view is always size × size.
        setMeasuredDimension(size, size)
    }

    companion object { }
}
