/*
 * Both methods share the single animator field, and each cancels any running animation first.
 * Calls can therefore come in any order, and a repeated startProgress restarts from 0.
 */
package com.telrolia.module_signin.widget.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The thin bar above a web page: startProgress shows it and runs it towards 90 %, finishProgress
 * fills it and hides it.
 */
public class JWebHorizenProgressBar extends ProgressBar {
    private ValueAnimator animator;

    public JWebHorizenProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute gives a flat bar instead of the default spinner,
        // and a max of 100 makes progress a percentage.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void startProgress() {
        if (animator != null) {
            animator.cancel();
        }
        setVisibility(View.VISIBLE);
        setProgress(0);
        // Over 3000 ms the value climbs from 0 to 90, about 3 points per 100 ms. It then holds at
        // 90 until finishProgress.
        animator = ValueAnimator.ofInt(0, 90).setDuration(3000);
        animator.addUpdateListener(a -> setProgress((Integer) a.getAnimatedValue()));
        animator.start();
    }

    public void finishProgress() {
        if (animator != null) {
            animator.cancel();
        }
        setProgress(100);
        setVisibility(View.GONE);
    }
}
