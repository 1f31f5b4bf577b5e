/*
 * Shows a non-cancelable dialog whose ivLogo image spins while it is attached. onCreate inflates
 * the layout into view. The animator is created lazily when the window attaches, and it is
 * cancelled and dropped on detach, so each showing starts a fresh one. Back presses and outside
 * taps do not dismiss it, so the caller must.
 */
package com.telrolia.patrolcore.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import com.telrolia.patrolcore.R

/**
 * 类描述：数据加载
 */
class LoadingDialog(
    context: Context
) : Dialog(context, R.style.LoadingDialog) {

    private lateinit var view: View
    private var objectAnimator: ObjectAnimator? = null


    /**
     * The rotation runs from 0 to -360 degrees (counterclockwise) every 2000 ms at constant speed
     * and repeats forever. It reads view, so onCreate must have run first.
     */
    private fun startRotateAnimation() {
        if (objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(
                view.findViewById<View>(R.id.ivLogo),
                "rotation",
                0f,
                -360f
            )
            objectAnimator?.duration = 2000
            objectAnimator?.interpolator = LinearInterpolator()
            objectAnimator?.repeatMode = ValueAnimator.RESTART
            objectAnimator?.repeatCount = ValueAnimator.INFINITE
        }
        objectAnimator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startRotateAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        view =
            inflater.inflate(R.layout.loading_dialog_layout, null, false)
        setContentView(view)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onDetachedFromWindow() {
        objectAnimator?.cancel()
        // The animator is set to null so the next attach builds a new one rather than restarting a
        // cancelled one.
        objectAnimator = null
        super.onDetachedFromWindow()
    }
}
