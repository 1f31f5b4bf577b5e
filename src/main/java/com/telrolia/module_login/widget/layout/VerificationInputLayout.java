/*
 * Adds a trailing text button to the input row. A tap only notifies OnVerificationClickListener,
 * and the caller decides when to call startCountdown. The countdown disables the button and shows
 * the seconds left for 60 seconds, then restores GET_CODE_TEXT. countDownTimer is null whenever no
 * countdown runs, and detaching from the window cancels any running one.
 */
package com.telrolia.module_login.widget.layout;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 验证码输入框：输入框右侧为“获取验证码”，发送后倒计时 60 秒，期间不可再次点击。
 */
public class VerificationInputLayout extends InputLayout {

    public interface OnVerificationClickListener {
        void onGetVerificationClick();
    }

    public static final int COUNTDOWN_SECONDS = 60;
    public static final String GET_CODE_TEXT = "获取验证码";

    public final TextView verificationText;
    public OnVerificationClickListener onVerificationClickListener;
    public CountDownTimer countDownTimer;

    public VerificationInputLayout(Context context) {
        this(context, null);
    }

    public VerificationInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        verificationText = new TextView(context);
        verificationText.setText(GET_CODE_TEXT);
        verificationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        verificationText.setGravity(Gravity.CENTER);
        // The listener itself does not check for a countdown; taps are blocked only because the
        // view is disabled while counting.
        verificationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVerificationClickListener != null) {
                    onVerificationClickListener.onGetVerificationClick();
                }
            }
        });
        // Added after the input, which holds index 0 with weight 1, so the button sits at the
        // right end at its own width.
        addView(verificationText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVerificationColor(int color) {
        verificationText.setTextColor(color);
    }

    public void setOnGetVerificationClickListener(OnVerificationClickListener listener) {
        this.onVerificationClickListener = listener;
    }

    public void startCountdown() {
        // Cancels any running timer first, so two timers never write the label at once.
        resetCountdown();
        verificationText.setEnabled(false);
        // 60 seconds as a long in milliseconds with a tick every second.
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59400 ms left gives (59400 + 999) / 1000 = 60, shown
                // as "60s", and 400 ms gives "1s".
                verificationText.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Re-enables the button, restores its text and clears the timer field.
                resetCountdown();
            }
        };
        countDownTimer.start();
    }

    public void resetCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        verificationText.setEnabled(true);
        verificationText.setText(GET_CODE_TEXT);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks on a view that is no longer shown; the label is not reset here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
