/*
 * Shows one stored snapshot read-only. On creation the activity reads "snapshot_id" from the
 * launching intent and asks the presenter for the record and its photos. The presenter answers
 * through showDetail and showPhotos, which fill the text views and a three-column photo grid.
 * Tapping a photo opens the image previewer on the whole list, and the delete button confirms
 * before handing the loaded snapshot to the presenter, which can end the page through closePage.
 * initView must bind the views and adapter before initData starts loading, because those callbacks
 * write into them.
 */
package com.telrolia.module_ytinspect.snapshot.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.imgsel.bean.Image;
import com.telrolia.imgsel.preview.ImagePreviewActivity;
import com.telrolia.module_ytinspect.R;

import detailpresenter.SnapShotDetailPresenter;
import com.telrolia.module_ytinspect.snapshot.record.PhotoAdapter;

import mvpview.StartView;

import com.telrolia.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.DateUtils;
import utils.FileUtils;

import bean.SnapShotItem;
import bean.SnapShotPhoto;

public class SnapShotDetailActivity extends BaseActivity<SnapShotDetailPresenter> implements StartView, View.OnClickListener, PhotoAdapter.OnPhotoListener {

    private TextView timeView;
    private TextView descView;
    private TextView addressView;

    private PhotoAdapter adapter;
    /**
     * Null until showDetail has run, so a delete confirmed before the record arrives passes null
     * to the presenter.
     */
    private SnapShotItem snapshot;
    /**
     * Taken from the intent extra "snapshot_id" and passed on unchanged; it is null when the extra
     * is absent.
     */
    private String snapshotId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ytinspect_activity_snapshotdetail);
        // The presenter is created and attached before initView and initData, so any callback it
        // makes during loading already reaches this view.
        presenter = new SnapShotDetailPresenter();
        presenter.attachView(this);
        initView();
        initData();
    }

    /**
     * Wraps each path in an Image whose name comes from FileUtils.getFileName, keeping list order
     * so the position still points at the tapped photo; tapping the third cell passes 2.
     */
    private void openPreview(int position, List<String> photos) {
        Intent previewIntent = new Intent(this, ImagePreviewActivity.class);
        previewIntent.putExtra(ImagePreviewActivity.EXTRA_POSITION, position);
        ArrayList<Image> images = new ArrayList<>();
        for (String photo : photos) {
            Image img = new Image();
            img.name = FileUtils.getFileName(photo);
            img.path = photo;
            images.add(img);
        }
        previewIntent.putExtra(ImagePreviewActivity.EXTRA_IMAGES, images);
        startActivity(previewIntent);
    }

    // 初始化照片列表
    private void initPhotoList() {
        RecyclerView recPhotos = findViewById(R.id.recPhoto);
        recPhotos.setHasFixedSize(true);
        recPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        recPhotos.setNestedScrollingEnabled(false);
        // Starts with no photos; its content is replaced later through setPhotos when the
        // presenter calls showPhotos.
        adapter = new PhotoAdapter(null, false, false);
        adapter.setOnPhotoListener(this);
        recPhotos.setAdapter(adapter);
    }

    private void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.topBar);
        toolbar.findViewById(R.id.imgBack).setOnClickListener(this);
        TextView tvTitle = ((TextView) findViewById(R.id.tvTitle));
        tvTitle.setText(title);
        setSupportActionBar(toolbar);
    }

    private void confirmDelete(){
        // A dialog fragment must not be shown on an activity that is finishing or already
        // destroyed, so a late click does nothing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(getString(R.string.ytinspect_record_delete))
                .setButtonText("确定", "取消")
                .setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the delete starts, so it does not stay on
                        // screen if the presenter closes the page.
                        dialog.dismiss();
                        presenter.delete(snapshot);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    private void initData() {
        snapshotId = getIntent().getStringExtra("snapshot_id");
        presenter.loadDetail(snapshotId);
        presenter.loadPhotos(snapshotId);
    }

    private void initView() {
        initToolbar(getString(R.string.ytinspect_snapshot_title));

        findViewById(R.id.atvDelete).setOnClickListener(this);

        descView = findViewById(R.id.tvDesc);
        timeView = findViewById(R.id.tvTime);
        addressView = findViewById(R.id.tvAddress);
        initPhotoList();
    }

    public void closePage() {
        finish();
    }

    /**
     * Copies only the path of each photo, in order, into the adapter; an empty list leaves the
     * grid empty.
     */
    public void showPhotos(List<SnapShotPhoto> photos) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            paths.add(photos.get(i).path);
        }
        adapter.setPhotos(paths);
    }

    @Override
    public void onAddClick() {
        // noop
    }

    @Override
    public void onPhotoListChanged(int currentCount, String lastAdd, List<String> photos) {
        // The grid has a fixed size and nested scrolling off, so it is re-laid out by hand when
        // the photo count changes.
        RecyclerView recyclerView = findViewById(R.id.recPhoto);
        recyclerView.requestLayout();
    }

    public void showDetail(SnapShotItem snapshot) {
        this.snapshot = snapshot;
        // Photos are requested again using the loaded record's own id, in addition to the request
        // made in initData.
        presenter.loadPhotos(this.snapshot.id);
        descView.setText(snapshot.desc);
        addressView.setText(snapshot.address);
        // time is taken as milliseconds since the epoch, as the Date(long) constructor expects.
        timeView.setText(DateUtils.formatDate(new Date(snapshot.time), ""));
    }

    @Override
    public void onPhotoClick(int pos, List<String> all) {
        openPreview(pos, all);
    }

    @Override
    public void onBackPressed() {
        // On API 21 and above this runs the activity's return transition before finishing; older
        // versions use the default back handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
        } else if (id == R.id.atvDelete) {
            confirmDelete();
        }
    }
}
