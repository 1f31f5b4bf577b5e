/*
 * Lists the photo records of one inspection, identified by the localInspectId intent extra. The
 * presenter is asked to load records in onCreate and again on every resume. Records passed to
 * setRecords switch the empty-state image and replace the adapter data. Tapping a row opens the
 * detail screen by snapshot id. The floating button opens the capture screen only when
 * LocationService has a current fix; otherwise it shows a toast.
 */
package com.telrolia.module_ytinspect.snapshot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import presenter.SnapShotPresenter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.service.LocationService;
import com.telrolia.module_ytinspect.snapshot.detail.SnapShotDetailActivity;
import com.telrolia.module_ytinspect.snapshot.record.SnapShotRecordActivity;

import java.util.List;

import app.common2.AppContext;

import repository.SnapshotQuery;

import widget.LineDividerDecoration;

import bean.SnapShotItem;

import mvpview.StartView;

/**
 *  <pre>
 *     desc   : 拍照界面，显示本次巡查的拍照记录
 * </pre>
 */
public class SnapShotActivity extends BaseActivity<SnapShotPresenter> implements StartView, View.OnClickListener, SnapShotAdapter.OnSnapshotClickListener {
    private RecyclerView recyclerView;
    private SnapShotAdapter adapter;
    private FloatingActionButton floatingButton;
    private ImageView emptyView;

    private String localInspectId; //本次巡查本地Id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ytinspect_activity_snapshot);
        // The presenter is attached before initData, so loadSnapshots has a view to report to.
        presenter = new SnapShotPresenter();
        presenter.attachView(this);
        initView();
        // initData runs after initView because loaded records need the adapter and the empty view
        // to exist.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume shows photos added on the capture screen. On the first launch this
        // means two loads, one from onCreate and one from here.
        presenter.loadSnapshots(localInspectId);
    }

    private void setupTopBar(String title) {
        Toolbar topbar = findViewById(R.id.topBar);
        topbar.findViewById(R.id.imgBack).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        floatingButton = findViewById(R.id.fab);
        floatingButton.setOnClickListener(this);
        tvTitle.setText(title);
        setSupportActionBar(topbar);
    }

    private void initData() {
        // If the extra is missing, the value is null and is passed on unchanged to the presenter
        // and the capture screen.
        localInspectId = getIntent().getStringExtra("localInspectId");
        presenter.loadSnapshots(localInspectId);
    }

    private void initView() {
        setupTopBar(getString(R.string.ytinspect_snapshot_title));
        recyclerView = findViewById(R.id.recList);
        emptyView = findViewById(R.id.ivNoContent);
        setupRecyclerView();
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new LineDividerDecoration(this, 1, R.drawable.base_divider_line, false));

        //设置适配器
        adapter = new SnapShotAdapter();
        // The click listener is set before the adapter is attached, so the first bound rows
        // already respond to taps.
        adapter.setOnSnapshotClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void setRecords(List<SnapshotQuery.Record> list) {
        // An empty list shows the no-content image; any other size hides it before the adapter is
        // updated.
        if (list.size() == 0) {
            showEmptyView();
        }else{
            hideEmptyView();
        }
        adapter.setData(list);
    }



    @Override
    public void onSnapshotClick(SnapShotItem item) {
        Intent intent = new Intent(this, SnapShotDetailActivity.class);
        // The detail screen receives only the snapshot id under "snapshot_id".
        intent.putExtra("snapshot_id",item.id);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // 返回时进行动画
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, finishAfterTransition plays the reverse activity transition
            // before finishing.
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        }else if (id == R.id.fab) {
            //进行拍照
            if (LocationService.currentLocation == null) {
                // currentLocation is null before the first good fix and after LocationService is
                // destroyed, so no photo can be taken without a position.
                showToast(AppContext.getApplication().getString(R.string.ytinspect_no_location));
            }else{
                Intent intent = new Intent(this, SnapShotRecordActivity.class);
                // The same inspection id is forwarded, so the new photo belongs to this
                // inspection.
                intent.putExtra("localInspectId", localInspectId);
                startActivity(intent);
            }
        }
    }
}
