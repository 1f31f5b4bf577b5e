/*
 * Custom CoordinatorLayout that inflates its own content and shows one cached inspection record. A
 * summary header is filled by showDetail, and two vertical lists show InspectIssue items through
 * CacheRecordAdapter and SnapShot items through CacheListAdapter. Only the two-argument
 * constructor inflates and calls bindViews, which looks up the children, hooks a
 * BottomSheetBehavior onto the inner sheet and creates both adapters; showDetail, setIssues and
 * setRecords rely on that. The sheet's peek height is set after layout, and the sheet callback
 * swaps the expand icon on the expanded and collapsed states. When TorneZoConfig hides the capture
 * button, the record list and its empty view are hidden as well.
 */
package com.telrolia.module_tornezo.start.cache.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telrolia.module_tornezo.R;

import java.util.Date;
import java.util.List;

import com.telrolia.module_tornezo.database.entity.InspectIssue;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.SnapShot;
import app.river.track.TorneZoConfig;
import app.util.DateUtils;

public class BottomSheetDetailLayout extends CoordinatorLayout {

    /**
     * Its image is swapped by bottomSheetCallback on expanded and collapsed states.
     */
    public ImageView expandIcon;
    public ImageView emptyIssueView, emptyRecordView;
    public RecyclerView issueRecycler, recordRecycler;
    public CacheRecordAdapter issueAdapter;
    public CacheListAdapter recordAdapter;

    /**
     * Parent of the sheet view whose BottomSheetBehavior is looked up in bindViews.
     */
    public CoordinatorLayout bottomSheetContainer;

    public TextView titleView, dateView, descriptionView,
            countView, reachView, durationView,
            startTimeView, endTimeView;

    public BottomSheetDetailLayout(Context context, AttributeSet attrs) {
        // The three-argument constructor only calls super. Inflation and binding happen here, so a
        // layout built through the three-argument constructor alone has every view field null.
        this(context, attrs, 0);

        // attachToRoot true adds the inflated children to this layout itself, which the
        // findViewById calls in bindViews depend on.
        LayoutInflater.from(context).inflate(R.layout.G, this, true);
        bindViews(context);
        hideRestrictedViews();
    }

    private void hideRestrictedViews() {
        // Ids W and E are the record list and its empty view as bound in bindViews; v0 is hidden
        // with them.
        if (TorneZoConfig.isCaptureButtonHidden()) {
            findViewById(R.id.v0).setVisibility(GONE);
            findViewById(R.id.W).setVisibility(View.GONE);
            findViewById(R.id.E).setVisibility(View.GONE);
        }
    }

    public BottomSheetDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each zero-padded to at least two
     * digits; hours do not wrap at 24. Example: 3,723,500 ms gives 3723 s, which is 1 h with 123 s
     * left, i.e. 2 min 3 s, giving "01:02:03". 360,000,000 ms gives "100:00:00".
     */
    public final String formatDuration(long duration) {
        long millsec = duration;

        long sec = millsec / 1000;

        long allHour = sec / 3600;

        long allHourLastSec = sec % 3600;

        long allMinute = allHourLastSec / 60;

        long allMinuteLastSec = allHourLastSec % 60;//秒

        String hour = allHour < 10 ? "0" + allHour : "" + allHour;

        String minute = allMinute < 10 ? "0" + allMinute : "" + allMinute;

        String second = allMinuteLastSec < 10 ? "0" + allMinuteLastSec : "" + allMinuteLastSec;
        StringBuilder sb = new StringBuilder();
        sb.append(hour).append(":").append(minute).append(":").append(second);
        return sb.toString();
    }

    /**
     * pointCount and distance arrive already computed by the caller. The duration is endTime minus
     * startTime, and both are read as epoch milliseconds by Date.
     */
    public void showDetail(InspectRecord record, int pointCount, String distance) {
        titleView.setText(record.relationName);
        dateView.setText(DateUtils.format(new Date(record.startTime), "yyyy年MM月dd"));
        descriptionView.setText(record.agent);
        countView.setText(pointCount + "");
        reachView.setText(distance);
        durationView.setText(formatDuration(record.endTime - record.startTime) + "");
        startTimeView.setText(DateUtils.format(new Date(record.startTime), "HH:mm:ss"));
        endTimeView.setText(DateUtils.format(new Date(record.endTime), "HH:mm:ss"));
    }

    public final void bindViews(Context context) {
        expandIcon = findViewById(R.id.I);
        issueRecycler = findViewById(R.id.R);
        recordRecycler = findViewById(R.id.W);

        titleView = findViewById(R.id.B0);
        dateView = findViewById(R.id.A0);
        descriptionView = findViewById(R.id.n0);
        durationView = findViewById(R.id.k0);
        reachView = findViewById(R.id.j0);
        countView = findViewById(R.id.m0);
        startTimeView = findViewById(R.id.w0);
        endTimeView = findViewById(R.id.l0);

        bottomSheetContainer = findViewById(R.id.o);

        emptyIssueView = findViewById(R.id.D);
        emptyRecordView = findViewById(R.id.E);

        // BottomSheetBehavior.from throws if view k is not a direct CoordinatorLayout child with a
        // BottomSheetBehavior in its layout params.
        View bottomSheet = bottomSheetContainer.findViewById(R.id.k);
        final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

        // The peek height depends on laid-out positions, so it is set in a posted runnable: the
        // top of view G0 plus the expand icon's measured height stay visible when collapsed. E.g.
        // a G0 top of 240 px and a 48 px icon give a 288 px peek.
        bottomSheet.post(new Runnable() {
            @Override
            public void run() {
                behavior.setPeekHeight(
                        findViewById(R.id.G0).getTop() +
                        findViewById(R.id.I).getMeasuredHeight()
                );
            }
        });
        // bottomSheetCallback is a field initializer, so it is already assigned when the
        // constructor body reaches this call.
        behavior.setBottomSheetCallback(bottomSheetCallback);

        // The adapters are created only here; setIssues and setRecords need them.
        initIssueList();
        initRecordList();
    }

    public void setIssues(List<InspectIssue> issues, CacheRecordAdapter.RecordClickListener recordClickListener) {
        issueAdapter.setItems(issues);
        issueAdapter.setClickListener(recordClickListener);

        // The empty view follows the adapter's count after setItems, not the list passed in.
        if (issueAdapter.getItemCount() == 0) {
            emptyIssueView.setVisibility(View.VISIBLE);
        } else {
            emptyIssueView.setVisibility(View.GONE);
        }
    }

    public void setRecords(List<SnapShot> records, CacheListAdapter.ListClickListener listener) {
        recordAdapter.setItems(records);
        recordAdapter.setClickListener(listener);

        // Unlike the issue list, the record empty view stays hidden whenever the capture button is
        // hidden, in line with hideRestrictedViews.
        if (recordAdapter.getItemCount() == 0 && !TorneZoConfig.isCaptureButtonHidden()) {
            emptyRecordView.setVisibility(View.VISIBLE);
        } else {
            emptyRecordView.setVisibility(View.GONE);
        }
    }

    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Only the fully expanded and collapsed states change the icon; dragging, settling and
            // other states keep the previous one.
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                expandIcon.setImageResource(R.mipmap.n);
            } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                expandIcon.setImageResource(R.mipmap.o);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    public void initIssueList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);

        issueAdapter = new CacheRecordAdapter();
        issueRecycler.setLayoutManager(layoutManager);
        issueRecycler.setHasFixedSize(true);
        // Nested scrolling is off so the list moves with the enclosing sheet, and focus is off so
        // the list does not take focus.
        issueRecycler.setNestedScrollingEnabled(false);
        issueRecycler.setAdapter(issueAdapter);
        issueRecycler.setFocusable(false);
    }

    /**
     * Same setup as initIssueList, for the snapshot list.
     */
    public void initRecordList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recordAdapter = new CacheListAdapter();
        recordRecycler.setLayoutManager(layoutManager);
        recordRecycler.setHasFixedSize(true);
        recordRecycler.setNestedScrollingEnabled(false);
        recordRecycler.setAdapter(recordAdapter);
        recordRecycler.setFocusable(false);
    }
}
