/*
 * Counts up seconds on a text view. start() subscribes to a one-second RxJava interval whose
 * ticks, observed on the main scheduler, increment elapsedSeconds, show it as hh:mm:ss and tell
 * the listener. pause() and detaching from the window drop the running subscription but keep the
 * count. stop() disposes the container, and setStartTime() sets where counting resumes.
 */
package com.telrolia.module_signin.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.schedule.MainScheduler;

import io.reactivex.functions.Consumer;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

/**
 * 用于计时器的TextView
 */
public class TimerTextView extends AppCompatTextView {
    public int elapsedSeconds = 0;
    public CompositeDisposable disposable;
    public OnSecondListener listener;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startTimer() {
        // The container is created lazily because stop() nulls it; a later start() builds a new
        // one.
        if (disposable == null)
            disposable = new CompositeDisposable();
        subscribeTicks();
    }

    private void subscribeTicks() {
        // The first tick fires after one second, not at once, so the first value shown is the
        // start count plus one.
        Disposable d = Flowable.interval(1000,
                1000, TimeUnit.MILLISECONDS)
                .observeOn(MainScheduler.main())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long es) throws Exception {
                        elapsedSeconds++;
                        TimerTextView.this.setText(TimerTextView.this.formatTime(elapsedSeconds));
                        if (listener != null) {
                            listener.onSecond(elapsedSeconds);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposable.add(d);
    }

    /**
     * Splits seconds into hours, minutes and seconds, padding each value below 10 with a zero.
     * 3725 gives 01:02:05, and hours do not wrap at 24, so 90000 gives 25:00:00.
     */
    public final String formatTime(int second) {
        int hh = second / 3600;
        second = second % 3600;
        int mm = second / 60;
        int ss = second % 60;

        String result = "";
        if (hh < 10)
            result += "0" + hh;
        else
            result += hh;
        result += ":";

        if (mm < 10)
            result += ("0" + mm);
        else
            result += mm;
        result += ":";

        if (ss < 10)
            result += ("0" + ss);
        else
            result += ss;

        return result;
    }

    public void stop() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void start() {
        startTimer();
    }

    public void pause() {
        // Cleared rather than disposed, so that start() can add the next ticks to it.
        if (disposable != null)
            disposable.clear();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    public interface OnSecondListener {
        void onSecond(int second);
    }

    public void setOnSecondListener(OnSecondListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the count and shows it at once; ticks then continue from it, e.g. 59 is followed by
     * 00:01:00.
     */
    public void setStartTime(int startTime) {
        this.elapsedSeconds = startTime;
        setText(formatTime(startTime));
    }
}
