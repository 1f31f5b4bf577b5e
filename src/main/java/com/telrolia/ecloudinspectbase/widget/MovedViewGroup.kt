/*
 * Lets a FrameLayout be dragged by the finger inside its parent and, when released, springs to the
 * nearer left or right edge. A press stops any running snap animation, records the touch point
 * and, the first time, works out the parent's top on screen. Movement past the paging touch slop
 * moves the view so its centre follows the finger, clamped vertically to the parent. A lift
 * without a drag counts as a click, and a lift or cancel after a drag starts the overshoot
 * animator. The animator writes x through a listener that holds the view only weakly.
 */
package com.telrolia.ecloudinspectbase.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewConfiguration
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.core.view.ViewConfigurationCompat
import java.lang.ref.WeakReference
import kotlin.jvm.JvmOverloads

class MovedViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * 初始的按下位置坐标
     */
    private var touchDownX: Float = 0F
    /**
     * Both are relative to this view, so they measure finger travel within one gesture.
     */
    private var touchDownY: Float = 0F

    /**
     * 父布局顶部在屏幕上的纵坐标
     */
    private var touchOffsetY: Float = 0F

    /**
     * 是否在移动
     */
    private var isDragging: Boolean = false
    private val viewConfiguration: ViewConfiguration = ViewConfiguration.get(context)

    //初始化拖拽后回弹动画
    private val animator: ValueAnimator = ValueAnimator()
        .apply {
            // Duration of the snap in milliseconds.
            duration = 500
            // A tension of 2 carries the view a little past the edge before it settles.
            interpolator = OvershootInterpolator(2f)
        }.apply {
            // The listener keeps only a weak reference, and updates stop having an effect once the
            // view is gone.
            addUpdateListener(
                WeakAnimationUpdateListener(
                    WeakReference(
                        this@MovedViewGroup
                    )
                )
            )
        }

    init {
        // A negative value forces the first ACTION_DOWN to compute the offset; any result of 0 or
        // less is computed again on the next press.
        touchOffsetY = -1f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //按下时，先停止动画
                animator.cancel()
                this.isDragging = false
                //记录初始按下坐标
                touchDownX = event.x
                touchDownY = event.y
                if (touchOffsetY <= 0)
                    // Screen y minus the view's y in the parent minus the y inside the view gives
                    // the parent's top on screen; for example, 500 - 200 - 40 = 260.
                    touchOffsetY = event.rawY - y - event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Until the finger leaves this distance on both axes the view stays still, so a
                // tap is still treated as a click.
                val touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfiguration)
                if (Math.abs(event.x - touchDownX) > touchSlop
                    || Math.abs(
                        event.y - touchDownY
                    ) > touchSlop
                ) {
                    //表示当前自己是在拖动view
                    val parent = this.parent as ViewGroup
                    val newX = event.rawX - width / 2f
                    val newY = event.rawY - touchOffsetY - height / 2f
                    // x is not clamped, so the view may overhang the parent's sides until the snap
                    // brings it back.
                    x = newX
                    // The rawY test is the same as newY > parent.height - height; for a parent
                    // 1000 high, an offset of 260 and a view 100 high, rawY above 1210 pins y at
                    // 900.
                    y = if (newY < 0f) {
                        0f
                    } else if (event.rawY > parent.height + touchOffsetY - height / 2f) {
                        (parent.height - height).toFloat()
                    } else {
                        newY
                    }
                    // Once set, this stays true until the next ACTION_DOWN, even if the finger
                    // returns inside the slop.
                    isDragging = true
                }
            }
            // A cancel ends a drag like ACTION_UP, but never counts as a click.
            MotionEvent.ACTION_CANCEL -> if (this.isDragging) {
                val parent =
                    this.parent as ViewGroup
                // Same edge choice as for ACTION_UP, but a cancel never performs a click.
                val centerX = x + width / 2f
                if (centerX > parent.width / 2f) {
                    animator.setFloatValues(x, (parent.width - width).toFloat())
                } else {
                    animator.setFloatValues(x, 0f)
                }
                animator.start()
            }
            MotionEvent.ACTION_UP -> if (!this.isDragging) performClick() else {
                val parent =
                    this.parent as ViewGroup
                // Example: parent width 1080, view width 200 and x 500 give a centre of 600, which
                // is past 540, so x animates to 880.
                val centerX = x + width / 2f
                if (centerX > parent.width / 2f) {
                    animator.setFloatValues(x, (parent.width - width).toFloat())
                } else {
                    animator.setFloatValues(x, 0f)
                }
                animator.start()
            }
        }
        // Returning true for every action keeps the MOVE and UP events of a gesture coming to this
        // view.
        return true
    }

    class WeakAnimationUpdateListener(moveViewGroupWeakReference: WeakReference<MovedViewGroup>) :
        ValueAnimator.AnimatorUpdateListener {
        private val viewRef: WeakReference<MovedViewGroup> = moveViewGroupWeakReference

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val view = viewRef.get()
            if (view != null) {
                // The cast holds because the animator is only ever given float values.
                view.x = animation.animatedValue as Float
            }
        }
    }

}
