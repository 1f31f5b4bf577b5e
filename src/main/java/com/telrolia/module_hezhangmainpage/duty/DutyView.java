/*
 * Shows duty statistics in a panel that slides horizontally between a closed and an open position.
 * ViewDragHelper moves the panel during drags and during animated slides; computeScroll advances
 * each slide frame by frame. onLayout sets both end positions, the toggle button switches between
 * them, and collapse() restarts a 20-second timer. setData fills three counts from a DutyBean, or
 * hides the panel when the bean has no data.
 */
package com.telrolia.module_hezhangmainpage.duty;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;

import com.telrolia.module_hezhangmainpage.R;
import com.telrolia.module_hezhangmainpage.api.bean.DutyBean;

/**
 * 值班信息样式
 */
public class DutyView extends RelativeLayout implements View.OnClickListener {
    public LinearLayout panel;
    public ViewDragHelper dragHelper;
    public int closedX;
    public int openX;
    public int currentX;

    /**
     * Only this constructor inflates the layout and creates panel and dragHelper; creating the
     * view through the three-argument constructor alone leaves them null, and the touch overrides
     * call dragHelper directly.
     */
    public DutyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public DutyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the panel can be captured, and its drag stays on the line between closedX and openX.
     */
    public ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return panel == child;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == panel) {
                // Clamps left to the range [closedX, openX]: with closedX 0 and openX 200, a left
                // of 250 becomes 200 and a left of -30 becomes 0.
                return Math.min(Math.max(left, closedX), openX);
            }
            return super.clampViewPositionHorizontal(child, left, dx);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == panel) {
                // The direction of a fling decides the end position: a leftward velocity
                // collapses, and any other value, zero included, expands.
                if (xvel < 0) {
                    collapse();
                } else {
                    expand();
                }
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero horizontal range lets the helper start a horizontal drag on the panel;
            // other children report 0.
            return panel == child ? child.getWidth() : 0;
        }
    };

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_duty, this, true);
        panel = findViewById(R.id.duty_panel);
        dragHelper = ViewDragHelper.create(this, 1.f, dragCallback);

        findViewById(R.id.duty_toggle).setOnClickListener(this);
    }

    public final void toggle() {
        // Compares the target stored by the last collapse() or expand(), not the panel's live
        // position, so a toggle during a slide reverses it.
        if (currentX == closedX)
            expand();
        else
            collapse();
    }

    public final void collapse() {
        // smoothSlideViewTo only starts the slide; computeScroll moves the panel. currentX is set
        // to the target at once, before the panel arrives.
        dragHelper.smoothSlideViewTo(panel, closedX, 0);
        currentX = closedX;
        // Removing the pending task before posting keeps at most one task queued, so each collapse
        // restarts the full 20-second wait (20 × 1000 ms).
        panel.removeCallbacks(autoCollapseTask);
        panel.postDelayed(autoCollapseTask, 20 * 1000);
        invalidate();
    }

    public Runnable autoCollapseTask = new Runnable() {
        @Override
        public void run() {
            // Runs 20 seconds after the most recent collapse() and opens the panel if currentX
            // still equals closedX.
            if (currentX == closedX) {
                expand();
            }
        }
    };

    public final void expand() {
        dragHelper.smoothSlideViewTo(panel, openX, 0);
        currentX = openX;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame continueSettling moves the panel one step; invalidating schedules the next
        // computeScroll until it returns false at the target.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.duty_toggle) {
            toggle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The helper decides whether to take over a gesture before the child views receive it.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here so the helper can track the
        // drag.
        return true;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass sets closedX to the panel's laid-out left and openX further right by
        // the width of duty_slide; with a left of 40 and a slide width of 160, openX is 200.
        // currentX is reset to closedX on every pass.
        closedX = panel.getLeft();
        openX = closedX + findViewById(R.id.duty_slide).getWidth();
        currentX = closedX;
    }

    public void setData(DutyBean dutyBean) {
        // When data is present, the panel is shown and collapse() runs, which also starts the
        // 20-second timer; when it is null, the panel is hidden and the text views are left as
        // they are.
        if (dutyBean.getData() != null) {
            panel.setVisibility(VISIBLE);
            collapse();
            TextView projectNum = findViewById(R.id.tv_project_num);
            TextView planNum = findViewById(R.id.tv_plan_num);
            TextView completeNum = findViewById(R.id.tv_complete_num);
            if (dutyBean.getData() != null) {
                projectNum.setVisibility(VISIBLE);
                planNum.setVisibility(VISIBLE);
                completeNum.setVisibility(VISIBLE);
                // All three strings are parsed as HTML. The project count is inserted through
                // String.format, and the other two counts are passed to getString as format
                // arguments.
                projectNum.setText(Html.fromHtml(String.format(getContext().getResources().getString(R.string.duty_project_nums), dutyBean.getData().getProject_nums())));
                planNum.setText(Html.fromHtml(getContext().getResources().getString(R.string.duty_plan_nums, dutyBean.getData().getPlan_nums())));
                completeNum.setText(Html.fromHtml(getContext().getResources().getString(R.string.duty_complete_nums, dutyBean.getData().getComplated_nums())));
            } else {
                projectNum.setVisibility(GONE);
                planNum.setVisibility(GONE);
                completeNum.setVisibility(GONE);
            }
        } else {
            panel.setVisibility(GONE);
        }
    }
}
