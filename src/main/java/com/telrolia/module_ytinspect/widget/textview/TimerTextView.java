/*
 * A text view that counts elapsed seconds upward and shows them as HH:MM:SS. A java.util.Timer
 * thread fires one task per second, and that task posts to the UI thread, where startTime is
 * incremented, the text is set and the listener is told. start replaces the single active task,
 * pause cancels it, and detaching also cancels the Timer.
 */
package com.telrolia.module_ytinspect.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTextView extends AppCompatTextView {
    /**
     * Elapsed seconds; setStartTime can preset it, and pause keeps it so that the next start
     * continues from the same count.
     */
    private long startTime;
    private Timer timer;
    private TimerTask timerTask;
    private OnSecondListener secondListener;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startTime = 0;       //总时间
        timer = new Timer();
    }

    /**
     * Splits seconds into hours, minutes and seconds and zero-pads each to two digits: 3725 gives
     * 01:02:05, and 360000 gives 100:00:00, since hours are never truncated.
     */
    private String format(long time) {
        long hour = time / 3600L;     //时
        long minute = time % 3600L / 60L;     //分
        long second = time % 3600L % 60L;     //秒

        String _hour;
        String _minute;
        String _second;

        if (hour < 10L) {
            _hour = "0" + hour;
        } else {
            _hour = "" + hour;
        }
        _hour += ":";

        if (minute < 10L) {
            _minute = _hour + "0" + minute;
        } else {
            _minute = _hour + minute;
        }
        _minute += ":";

        if (second < 10L) {
            _second = _minute + "0" + second;
        } else {
            _second = _minute + Long.toString(second);
        }

        return _second;
    }

    private TimerTask getNewTimerTask() {
        // Cancelling the previous task keeps only one running, so calling start twice does not add
        // two seconds per tick.
        if(timerTask != null){
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer thread; post moves the update to the UI
                // thread, where setText and the listener run.
                post(new Runnable() {
                    @Override
                    public void run() {
                        startTime ++;
                        setText(format(startTime));
                        if (secondListener != null) {
                            secondListener.onSecondElapsed(startTime);
                        }
                    }
                });
            }
        };
        return timerTask;
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // The first tick comes after one second, then one every second; the count adds one per
        // tick rather than reading the clock.
        timer.schedule(getNewTimerTask(), 1000L, 1000L);
    }

    public void start() {
        startTimer();
    }

    public void pause() {
        if (timerTask != null) timerTask.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
        // A cancelled Timer cannot schedule again, so it is dropped here and start() makes a
        // new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setOnSecondListener(OnSecondListener secondListener) {
        this.secondListener = secondListener;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        // Shows the preset value at once instead of waiting for the next tick.
        setText(format(startTime));
    }

    public interface OnSecondListener {
        void onSecondElapsed(long elapsed);
    }
}
