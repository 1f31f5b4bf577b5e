/*
 * Shows the share of readings that meet the standard as an animated progress bar, plus two
 * counters for the meeting and failing counts. animateStats rounds the ratio to two decimals, then
 * runs three one-second linear animations from zero: the bar up to that fraction and each counter
 * up to its count.
 */
package com.telrolia.module_hzmainpage2.duty;

import com.telrolia.module_hezhangmainpage.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrolia.module_hzmainpage2.widget.progress.PercentProgressView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class WaterQualityView extends RelativeLayout {

    public WaterQualityView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterQualityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.s, this, true);
    }

    /**
     * 设置达标比例及指标值
     *
     * @param standard 标准
     * @param unStandard 不达标
     */
    public void animateStats(int standard, int unStandard) {
        PercentProgressView progressView = findViewById(R.id.z);
        float percent = 0f;
        // Locale.ROOT fixes the decimal separator as a dot, so Float.parseFloat can read the
        // formatted text under any device locale.
        NumberFormat nf = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // Float division. For example, 3 meeting and 1 failing give 0.75, while 2 and 1 give
        // 0.666…, which is formatted as "0.67".
        double ratio = (float) (standard) / (unStandard + standard);
        String per = "0";
        // If formatting or parsing throws, percent stays 0 and the bar shows empty.
        try {
            per = nf.format(ratio);
            percent = Float.parseFloat(per);
        } catch (Exception e) {
            System.out.println("异常：\"" + per + "\"不是数字");
        }
        // Applies the final value at once; the animator below then restarts from 0 and ends on the
        // same value.
        progressView.setProgress(percent);
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, percent);
        progressAnimator.setDuration(1000).setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                progressView.setProgress(value);
            }
        });
        progressAnimator.start();

        ValueAnimator standardAnimator = ValueAnimator.ofInt(0, standard);
        standardAnimator.setDuration(1000).setInterpolator(new LinearInterpolator());
        standardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String value = animation.getAnimatedValue().toString();
                // The counter views are looked up on each frame instead of being held in fields.
                TextView standardView = findViewById(R.id.T);
                standardView.setText(value);
            }
        });
        standardAnimator.start();


        ValueAnimator unStandardAnimator = ValueAnimator.ofInt(0, unStandard);
        unStandardAnimator.setDuration(1000).setInterpolator(new LinearInterpolator());
        unStandardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String value = animation.getAnimatedValue().toString();
                TextView unStandardView = findViewById(R.id.e0);
                unStandardView.setText(value);
            }
        });
        unStandardAnimator.start();

    }
}
