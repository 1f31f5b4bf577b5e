/*
 * Shows the patrol status bar: GPS signal quality, an elapsed-time TimerTextView, the distance
 * travelled in kilometres and the issue count. The two-argument constructor inflates the layout
 * and registers this view as the timer's second listener. The last elapsed value and the last
 * distance passed in are cached so callers can read both back. startTiming, setIssueCount and the
 * other longer-named methods forward to the shorter-named ones.
 */
package com.telrolia.module_ytinspect.widget.patroltop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.widget.textview.TimerTextView;

/**
 * 巡检  顶部  控件
 */
public class InspectTopView extends LinearLayout implements TimerTextView.OnSecondListener {

    private TextView signalText;
    private TimerTextView timer;
    private TextView distanceText;
    private TextView problemText;
    private ImageView signalImage;
    /**
     * Last value given to setDistance, before the division by 1000; 0 until then.
     */
    private double currentDistance = 0;
    /**
     * Last value reported through onSecondElapsed; 0 before the first tick.
     */
    private long currentTime = 0;

    public InspectTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public InspectTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ytinspect_view_inspecttopview, this, true);
        signalText = findViewById(R.id.tvSignal);
        timer = findViewById(R.id.tvTime);
        timer.setOnSecondListener(this);
        distanceText = findViewById(R.id.tvDistance);
        problemText = findViewById(R.id.tvProblem);
        signalImage = findViewById(R.id.ivSignal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so taps on the bar are not passed on to the parent's handling.
        return true;
    }

    @Override
    public void onSecondElapsed(long currentSpendSy) {
        currentTime = currentSpendSy;
    }

    public void startTimer(long startTime) {
        // Integer division by 1000 drops the remainder, e.g. 90500 becomes 90.
        timer.setStartTime(startTime / 1000);
        timer.start();
    }

    public void stopTimer() {
        timer.pause();
    }

    public void setDistance(double distance) {
        if (null != distanceText) {
            // The value is stored only when the distance view was found.
            currentDistance = distance;
            // Divides by 1000 and rounds to two decimals, e.g. 1234.5 shows as "1.23KM".
            distanceText.setText(String.format("%.2f", distance / 1000) + "KM");
        }
    }

    public void setProblem(String problem) {
        if (null != problemText) {
            problemText.setText(problem);
        }
    }


    //1强，0弱，-1差
    public void setSignal(int signal) {
        // Any value other than 1, 0 or -1 leaves the text, colour and icon unchanged.
        if (signal == 1) {
            //强
            signalText.setText("强");
            signalText.setTextColor(getResources().getColor(R.color.ytinspect_signal_good));
            signalImage.setImageResource(R.mipmap.ytinspect_signal_good);
        } else if (signal == 0) {
            //弱
            signalText.setText("弱");
            signalText.setTextColor(getResources().getColor(R.color.ytinspect_signal_bad));
            signalImage.setImageResource(R.mipmap.ytinspect_signal_bad);
        } else if (signal == -1) {
            //差
            signalText.setText("差");
            signalText.setTextColor(getResources().getColor(R.color.ytinspect_signal_unknow));
            signalImage.setImageResource(R.mipmap.ytinspect_signal_unknow);
        }
    }

    /** The names the patrol screen calls: the timer, the issue count and AMap's GPS accuracy status (1 good, 0 bad, -1 unknown). */
    public void startTiming(long startTime) {
        startTimer(startTime);
    }

    public void stopTiming() {
        stopTimer();
    }

    public void setIssueCount(String count) {
        setProblem(count);
    }

    public void setGpsAccuracyStatus(int status) {
        setSignal(status);
    }

    public double getCurrentInspectDistance() {
        return currentDistance;
    }

    public long getCurrentInspectTime() {
        return currentTime;
    }

    public String getTime() {
        if (timer != null) {
            // Returns whatever the timer shows; the fallback is used only when the timer view was
            // not found.
            return timer.getText().toString();
        }
        return "00:00:00";
    }
}
