/*
 * Shows a record's details in a draggable bottom sheet: title, date, name, duration, distance,
 * start and end times, and a list of issues. The two-argument constructor inflates the layout and
 * wires the views. It also sets the sheet's collapsed peek height once the views are laid out, and
 * swaps the status icon between open and close as the sheet expands or collapses. Callers fill it
 * through bindData for the record summary and setIssues for the issue list and its count listener.
 */
package com.telrolia.module_ytinspect.start.cache.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telrolia.module_ytinspect.R;

import app.util.DateUtils;
import entity.InspectIssue;
import entity.InspectRecord;

import java.util.Date;
import java.util.List;

public class BottomSheetDetailLayout extends CoordinatorLayout {

    public ImageView statusView;
    public RecyclerView issueList;
    public CacheDetailContract adapter;

    public TextView titleView, timeView, nameView, durationView, distanceView, issueCountView, startTimeView, endTimeView;
    public ImageView noIssueView;
    CoordinatorLayout coordinatorLayout;

    /**
     * Inflates into this layout first and then looks up the views, so initViews must come after
     * the inflate.
     */
    public BottomSheetDetailLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.ytinspect_view_bottomsheet_detail, this, true);
        initViews(context);
    }

    public BottomSheetDetailLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Formats milliseconds as HH:MM:SS, with each part zero-padded to at least two digits. For
     * example, 3725000 ms becomes 3725 s, which is 1 hour with 125 s left over, then 2 minutes and
     * 5 seconds, giving 01:02:05. Hours are not capped, so 100 hours prints as 100:00:00.
     */
    private String formatDuration(long duration) {
        long hours, minutes, seconds;
        // Integer division drops the part below one second.
        duration /= 1000;
        hours = duration / 3600;
        duration = duration % 3600;
        minutes = duration / 60;
        seconds = duration % 60;
        String result = "";
        if (hours < 10) {
            result += "0" + hours;
        } else {
            result += hours;
        }
        result += ":";

        if (minutes < 10) {
            result += "0" + minutes;
        } else {
            result += minutes;
        }
        result += ":";

        if (seconds < 10) {
            result += "0" + seconds;
        } else {
            result += seconds;
        }
        return result;
    }

    private void initViews(Context context) {
        statusView = findViewById(R.id.ivStatus);
        issueList = findViewById(R.id.recIssueList);
        titleView = findViewById(R.id.tvTitle);
        timeView = findViewById(R.id.tvTime);
        nameView = findViewById(R.id.tvName);
        durationView = findViewById(R.id.tvDuration);
        distanceView = findViewById(R.id.tvDistance);
        issueCountView = findViewById(R.id.tvIssueCount);
        startTimeView = findViewById(R.id.tvStartTime);
        endTimeView = findViewById(R.id.tvEndTime);
        coordinatorLayout = findViewById(R.id.cl);
        noIssueView = findViewById(R.id.ivNoIssue);
        View sheetView = coordinatorLayout.findViewById(R.id.bottom_sheet);
        final BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(sheetView);
        // Posted because getTop and getMeasuredHeight return 0 before layout. The collapsed sheet
        // then shows everything above the separator line plus a strip as tall as the status icon.
        sheetView.post(new Runnable() {
            @Override
            public void run() {
                sheetBehavior.setPeekHeight(findViewById(R.id.vSepLine).getTop() + findViewById(R.id.ivStatus).getMeasuredHeight());
            }
        });
        sheetBehavior.setBottomSheetCallback(sheetCallback);

        initRecyclerView();
    }

    /**
     * Only the expanded and collapsed states change the icon; dragging and settling leave the
     * current icon in place.
     */
    public BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View view, int state) {
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                statusView.setImageResource(R.mipmap.ytinspect_sheet_close);
            } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                statusView.setImageResource(R.mipmap.ytinspect_sheet_open);
            }
        }

        @Override
        public void onSlide(@NonNull View view, float slideOffset) {
        }
    };

    public void setIssues(List<InspectIssue> issues, CacheDetailContract.OnIssueCountListener listener) {
        // The list goes to the adapter first so getItemCount below counts the new issues; an empty
        // list shows the no-issue image.
        adapter.setIssueList(issues);
        adapter.setOnIssueCountListener(listener);

        if (adapter.getItemCount() == 0) {
            noIssueView.setVisibility(VISIBLE);
        } else {
            noIssueView.setVisibility(GONE);
        }
    }

    public void bindData(InspectRecord recordItem, int issueCount, String distanceStr) {
        titleView.setText(recordItem.title);
        timeView.setText(DateUtils.format(new Date(recordItem.startTime), "yyyy年MM月dd"));
        nameView.setText(recordItem.name);
        // Appending an empty string turns the count into text. Passing the int directly would pick
        // the setText overload that takes a string resource id.
        issueCountView.setText(issueCount + "");
        distanceView.setText(distanceStr);
        // The duration is end time minus start time, in the milliseconds that formatDuration
        // expects and that the Date values use.
        durationView.setText(formatDuration(recordItem.endTime - recordItem.startTime) + "");
        startTimeView.setText(DateUtils.format(new Date(recordItem.startTime), "HH:mm:ss"));
        endTimeView.setText(DateUtils.format(new Date(recordItem.endTime), "HH:mm:ss"));
    }

    public void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new CacheDetailContract();
        issueList.setLayoutManager(manager);
        issueList.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass its scroll events up to the enclosing
        // sheet, and with focus off it cannot take focus.
        issueList.setNestedScrollingEnabled(false);
        issueList.setAdapter(adapter);
        issueList.setFocusable(false);
    }
}
