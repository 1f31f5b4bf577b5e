/*
 * Lists the snapshot items for the inspection id passed in the launching intent. onCreate builds
 * the toolbar and list, attaches a SnapShotPresenter and asks it to load snapshots. onResume asks
 * again, so the list is reloaded whenever the screen returns to the foreground. updateList hands
 * the items to the adapter and toggles the empty-state image. Tapping a row opens the detail
 * screen with that snapshot's id, and the add button opens the record screen only once
 * LocationService holds a last location.
 */
package com.telrolia.module_tornezo.snapshot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppContext;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.service.LocationService;
import com.telrolia.module_tornezo.snapshot.detail.SnapShotDetailActivity;
import com.telrolia.module_tornezo.snapshot.record.SnapShotRecordActivity;

import app.inspect.SnapshotHelper;

import app.widget.DividerDecoration;

import java.util.List;

import app.baseview.BaseView2;

import com.telrolia.module_tornezo.database.entity.SnapShot;

import snapshotlist.SnapShotPresenter;

/**
 * 快照列表.
 */
public class SnapShotActivity extends BaseActivity<SnapShotPresenter> implements BaseView2, View.OnClickListener, SnapShotListAdapter.SnapShotClickListener {

    public RecyclerView recyclerView;

    public SnapShotListAdapter adapter;

    public FloatingActionButton addButton;

    public ImageView emptyImage;

    /**
     * Read once in initData. onResume reuses it for reloads, and it is forwarded to the record
     * screen. It is null if the intent carries no such extra.
     */
    public String localInspectId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i);
        presenter = new SnapShotPresenter();
        presenter.attachView(this);

        // initView runs first so that the adapter and views exist before any load result reaches
        // updateList.
        initView();
        initData();
    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // presenter unchanged.
        localInspectId = getIntent().getStringExtra("localInspectId");
        presenter.loadSnapShots(localInspectId);
    }

    private void initView() {
        setupToolbar(getString(R.string.H));

        recyclerView = findViewById(R.id.S);
        emptyImage = findViewById(R.id.C);
        setupRecyclerView();


    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.b0);
        View goBack = toolbar.findViewById(R.id.w);
        goBack.setOnClickListener(this);
        TextView titleView = findViewById(R.id.B0);
        // The add button is looked up on the whole activity, not inside the toolbar, and shares
        // this activity as its click listener.
        addButton = findViewById(R.id.u);
        addButton.setOnClickListener(this);
        titleView.setText(title);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void hideEmptyView() {
        emptyImage.setVisibility(View.GONE);
    }

    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerDecoration(this, 1, com.telrolia.ecloudbase.R.drawable.b, false));
        adapter = new SnapShotListAdapter();
        // The listener is set before the adapter is attached, so rows are bound with click
        // handlers from the first bind.
        adapter.setListener(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void showEmptyView() {
        emptyImage.setVisibility(View.VISIBLE);
    }


    /**
     * snapShot must not be null, because size() is called on it before anything else. An empty
     * list shows the empty image, and any non-empty list hides it.
     */
    public void updateList(List<SnapshotHelper.SnapshotItem> snapShot) {
        if (snapShot.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        // The adapter keeps this list reference and redraws every row.
        adapter.setData(snapShot);
    }

    @Override
    public void onSnapShotClick(SnapShot snapShot) {
        Intent intent = new Intent(this, SnapShotDetailActivity.class);
        // SnapShotDetailActivity reads this value back under the same "snapshot_id" key.
        intent.putExtra("snapshot_id", snapShot.id);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the load is requested twice:
        // once here and once from initData.
        presenter.loadSnapShots(localInspectId);
    }

    @Override
    public void onBackPressed() {
        // Back closes with finishAfterTransition, so any shared-element return transition plays.
        finishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.w) {
            onBackPressed();
        } else if (viewId == R.id.u) {
            // 跳转到现场快照页面
            // 判断是否已经定位过.
            if (LocationService.lastLocation == null) {
                showToast(AppContext.getApplication().getString(R.string.z));
                return;
            }
            Intent intent = new Intent(SnapShotActivity.this, SnapShotRecordActivity.class);
            intent.putExtra("localInspectId", localInspectId);
            // With CLEAR_TOP, if a record screen is already in the task, the activities above it
            // are cleared rather than another copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
