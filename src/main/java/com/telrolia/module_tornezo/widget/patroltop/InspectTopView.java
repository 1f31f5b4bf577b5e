/*
 * Shows the top status strip of an inspection: a signal level label and icon, a distance in
 * kilometres, an info line and a running timer. It listens to its own TimerTextView and stores
 * each elapsed value it reports in currentInspectTime. It also keeps the last distance it was
 * given, so callers can read both values back through the getters. The strip consumes every touch,
 * so none pass through to views beneath it.
 */
package com.telrolia.module_tornezo.widget.patroltop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrolia.module_tornezo.R;
import com.telrolia.module_ytinspect.widget.textview.TimerTextView;

public class InspectTopView extends LinearLayout implements TimerTextView.OnElapsedListener {

    public TextView levelText;

    public TextView distanceText;

    public TextView infoText;

    public TimerTextView timerView;

    public ImageView levelIcon;

    // 当前巡查里程，单位米
    public double currentInspectDistance = 0;

    // 当前运动时间
    public long currentInspectTime = 0L;

    public InspectTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Children are inflated and the timer listener is registered only through this
        // constructor; the three-argument one alone leaves every view field null.
        initViews(context);
    }

    public InspectTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initViews(Context context) {
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.layout_inspect_top, this, true);
        // 初始化控件
        levelText = findViewById(R.id.tv_level);
        timerView = findViewById(R.id.tv_timer);
        // Registers this view so that onElapsed receives the timer's updates.
        timerView.setOnSecondListener(this);
        distanceText = findViewById(R.id.tv_distance);
        infoText = findViewById(R.id.tv_info);
        levelIcon = findViewById(R.id.iv_level);
    }

    public void startTimer(long time) {
        // The value is divided by 1000 with integer division before it reaches the timer, so 90500
        // becomes 90.
        timerView.setStartTime(time / 1000);
        timerView.start();
    }

    public void stopTimer() {
        timerView.disposeTimer();
    }

    /**
     * 设置巡查里程
     *
     * @param distance 里程，单位米
     */
    public void setInspectDistance(double distance) {
        // Without an inflated distance view, the value is not stored either. 1234.5 m shows as
        // 1.23KM, and the format follows the default locale, so the decimal separator may be a
        // comma.
        if (distanceText != null) {
            currentInspectDistance = distance;
            // 米转千米显示，保留两位小数
            String distanceStr = String.format("%.2f", distance / 1000) + "KM";
            distanceText.setText(distanceStr);
        }
    }

    /**
     * 设置提示信息
     *
     * @param info 信息
     */
    public void setInfoText(String info) {
        if (infoText != null) {
            infoText.setText(info);
        }
    }

    /**
     * 设置当前状态等级
     *
     * @param level 状态等级 -1 差  0 弱  1 强
     */
    public void setLevel(int level) {
        // Any level other than 1, 0 or -1 leaves the label, colour and icon as they were.
        if (level == 1) {
            levelText.setText("强");
            levelText.setTextColor(getResources().getColor(R.color.level_strong));
            levelIcon.setImageResource(R.mipmap.ic_level_strong);
        } else if (level == 0) {
            levelText.setText("弱");
            levelText.setTextColor(getResources().getColor(R.color.level_weak));
            levelIcon.setImageResource(R.mipmap.ic_level_weak);
        } else if (level == -1) {
            levelText.setText("差");
            levelText.setTextColor(getResources().getColor(R.color.level_poor));
            levelIcon.setImageResource(R.mipmap.ic_level_poor);
        }
    }

    public double getCurrentInspectDistance() {
        return currentInspectDistance;
    }

    public long getCurrentInspectTime() {
        return currentInspectTime;
    }

    /**
     * 获取当前时间
     */
    public void getTime() {
        if (timerView == null) {
            return;
        }
        timerView.getText();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timerView != null) {
            // Detaching calls cancelTimer, while stopTimer calls disposeTimer instead.
            timerView.cancelTimer();
        }
    }

    @Override
    public void onElapsed(long spend) {
        // Stores whatever the timer reports; getCurrentInspectTime returns it unchanged.
        currentInspectTime = spend;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that lands on the strip, so none fall through to
        // views beneath it.
        return true;
    }
}
