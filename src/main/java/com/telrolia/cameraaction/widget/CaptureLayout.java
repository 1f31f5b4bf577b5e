/*
 * Builds its views in code and turns touches on the capture button into photo or video events.
 * ACTION_DOWN schedules startRecord after LONG_PRESS_TIME. Releasing before that takes a picture,
 * releasing later ends the recording through endRecord, and stopRecord ends it by itself after
 * duration. The recording and recordStarted flags are shared by the touch handler and both
 * runnables, and they keep one press from giving both a photo and a recording. showTypeButtons
 * swaps the capture controls for cancel and confirm, and cancel brings them back through
 * resetCaptureLayout.
 */
package com.telrolia.cameraaction.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrolia.cameraaction.listener.CaptureListener;
import com.telrolia.cameraaction.listener.ReturnListener;
import com.telrolia.cameraaction.listener.TypeListener;

/**
 * 拍摄区域：提示文字、拍摄按钮（点击拍照，按住录像）、返回按钮，拍摄完成后换成取消、确认按钮。
 */
public class CaptureLayout extends FrameLayout {
    /** 只能拍照 */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    /** 只能录像 */
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    /** 拍照和录像 */
    public static final int BUTTON_STATE_BOTH = 0x103;
    /** 短于此时长的录像按过短处理 */
    private static final long MIN_RECORD_TIME = 1500;
    /**
     * A press held this many ms starts recording; the same amount is subtracted from the reported
     * record time.
     */
    private static final long LONG_PRESS_TIME = 500;

    private CaptureListener captureListener;
    private TypeListener typeListener;
    private ReturnListener returnListener;
    private int buttonState = BUTTON_STATE_BOTH;
    private int duration = 10000;
    /**
     * uptimeMillis of the last ACTION_DOWN, the base for the record time.
     */
    private long pressTime;
    private boolean recording;
    /**
     * Set once startRecord runs during this press, so that its ACTION_UP takes no picture even
     * when a timeout has already ended the recording.
     */
    private boolean recordStarted;

    private final TextView tipView;
    private final TextView captureButton;
    private final TextView returnButton;
    private final TextView cancelButton;
    private final TextView confirmButton;

    private final Runnable startRecord = new Runnable() {
        @Override
        public void run() {
            // In capture-only mode a long press records nothing and leaves recordStarted false, so
            // the release still takes a picture.
            if (buttonState == BUTTON_STATE_ONLY_CAPTURE) {
                return;
            }
            recording = true;
            recordStarted = true;
            returnButton.setVisibility(GONE);
            captureButton.setText("●");
            if (captureListener != null) {
                captureListener.onRecordStart();
            }
            // The automatic stop; endRecord and resetCaptureLayout remove it.
            postDelayed(stopRecord, duration);
        }
    };

    private final Runnable stopRecord = new Runnable() {
        @Override
        public void run() {
            endRecord();
        }
    };

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipView = addText("", 14, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        captureButton = addText("", 14, Gravity.CENTER, dp(72), dp(72));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        circle.setStroke(dp(6), Color.LTGRAY);
        captureButton.setBackground(circle);
        captureButton.setTextColor(Color.RED);
        returnButton = addText("返回", 16, Gravity.CENTER_VERTICAL | Gravity.START, 0, 0);
        cancelButton = addText("取消", 16, Gravity.CENTER_VERTICAL | Gravity.START, 0, 0);
        confirmButton = addText("确认", 16, Gravity.CENTER_VERTICAL | Gravity.END, 0, 0);
        ((LayoutParams) returnButton.getLayoutParams()).leftMargin = dp(48);
        ((LayoutParams) cancelButton.getLayoutParams()).leftMargin = dp(48);
        ((LayoutParams) confirmButton.getLayoutParams()).rightMargin = dp(48);

        // Every action is consumed here, so touch taps never reach the click listener below; taps
        // take a picture through ACTION_UP instead.
        captureButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressTime = SystemClock.uptimeMillis();
                        recordStarted = false;
                        // Example: released at 300 ms, startRecord is removed before it runs and a
                        // picture is taken; held past 500 ms, recording starts.
                        postDelayed(startRecord, LONG_PRESS_TIME);
                        return true;
                    case MotionEvent.ACTION_UP:
                    // A cancel stops a recording but never takes a picture.
                    case MotionEvent.ACTION_CANCEL:
                        removeCallbacks(startRecord);
                        if (recording) {
                            endRecord();
                        } else if (event.getAction() == MotionEvent.ACTION_UP && !recordStarted) {
                            takePicture();
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
        captureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        returnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (returnListener != null) {
                    returnListener.onReturn();
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeListener != null) {
                    typeListener.cancel();
                }
                resetCaptureLayout();
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeListener != null) {
                    typeListener.confirm();
                }
            }
        });
        resetCaptureLayout();
    }

    private TextView addText(String text, int sp, int gravity, int width, int height) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        LayoutParams params = new LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT,
                height > 0 ? height : LayoutParams.WRAP_CONTENT, gravity);
        addView(view, params);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void takePicture() {
        // Ignored in record-only mode, during a recording, or with no listener. The button stays
        // disabled until onPictureTaken or resetCaptureLayout enables it, which blocks a second
        // shot.
        if (buttonState == BUTTON_STATE_ONLY_RECORDER || recording || captureListener == null) {
            return;
        }
        captureButton.setEnabled(false);
        captureListener.onTakePicture();
    }

    private void endRecord() {
        // Runs from both the release and the timeout; removing stopRecord first and then checking
        // recording makes the second call do nothing.
        removeCallbacks(stopRecord);
        if (!recording) {
            return;
        }
        recording = false;
        captureButton.setText("");
        // Example: down at 10000 and up at 12500 gives 12500-10000-500 = 2000 ms for onRecordEnd;
        // up at 11800 gives 1300 ms, under 1500, so onRecordTooShort is called.
        long time = SystemClock.uptimeMillis() - pressTime - LONG_PRESS_TIME;
        if (captureListener == null) {
            return;
        }
        if (time < MIN_RECORD_TIME) {
            captureListener.onRecordTooShort(time);
        } else {
            captureListener.onRecordEnd(time);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Sets the mode that takePicture and startRecord check; any value other than the two single
     * modes counts as both.
     */
    public void setButtonFeatures(int state) {
        this.buttonState = state;
        if (state == BUTTON_STATE_ONLY_CAPTURE) {
            tipView.setText("轻触拍照");
        } else if (state == BUTTON_STATE_ONLY_RECORDER) {
            tipView.setText("按住摄像");
        } else {
            tipView.setText("轻触拍照，按住摄像");
        }
    }

    public void setCaptureLisenter(CaptureListener listener) {
        this.captureListener = listener;
    }

    public void setTypeLisenter(TypeListener listener) {
        this.typeListener = listener;
    }

    public void setReturnClickListener(ReturnListener listener) {
        this.returnListener = listener;
    }

    /** 提示文字淡入显示 */
    public void setTextWithAnimation(String text) {
        tipView.setText(text);
        tipView.setVisibility(VISIBLE);
        // Alpha keyframes 0, 1, 1, 0 over 2500 ms fade in, hold and fade out, so the tip ends
        // invisible though still VISIBLE; resetCaptureLayout restores alpha 1.
        ObjectAnimator.ofFloat(tipView, "alpha", 0f, 1f, 1f, 0f).setDuration(2500).start();
    }

    /** 回到拍摄前的状态 */
    public void resetCaptureLayout() {
        // Clears recording without calling endRecord, so no record callback fires.
        recording = false;
        removeCallbacks(startRecord);
        removeCallbacks(stopRecord);
        captureButton.setText("");
        captureButton.setEnabled(true);
        captureButton.setVisibility(VISIBLE);
        returnButton.setVisibility(VISIBLE);
        tipView.setVisibility(VISIBLE);
        tipView.setAlpha(1f);
        cancelButton.setVisibility(GONE);
        confirmButton.setVisibility(GONE);
    }

    /** 照片已拍好，拍摄按钮可以再次点击 */
    public void onPictureTaken() {
        captureButton.setEnabled(true);
    }

    /** 显示取消、确认按钮 */
    public void showTypeButtons() {
        captureButton.setVisibility(GONE);
        returnButton.setVisibility(GONE);
        tipView.setVisibility(GONE);
        cancelButton.setVisibility(VISIBLE);
        confirmButton.setVisibility(VISIBLE);
    }
}
