/*
 * Shows one snapshot, identified by the id in the launching intent. initData asks the presenter
 * for the snapshot and its images. showSnapShot fills in the address, description and time and
 * requests the images again by the entity's id. setImages maps InspectItem paths into a read-only,
 * three-column ImageGridAdapter that has no add cell. Tapping an image opens ImagePreviewActivity
 * at that index. The delete control asks for confirmation with a MessageDialog and then hands the
 * loaded snapshot to presenter.deleteSnapShot. closeActivity finishes the screen.
 */
package com.telrolia.module_tornezo.snapshot.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.preview.ImagePreviewActivity;
import com.telrolia.module_tornezo.R;

import app.util.DateUtils;

import dialog.MessageDialog;

import app.baseview.BaseView2;

import com.telrolia.module_tornezo.database.entity.InspectItem;

import com.telrolia.module_tornezo.database.entity.SnapShot;

import snapshot.detail.SnapShotDetailPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 快照详情.
 */
public class SnapShotDetailActivity extends BaseActivity<SnapShotDetailPresenter> implements BaseView2,
        View.OnClickListener, ImageGridAdapter.ImageGridListener {

    public TextView titleView;
    public TextView dateView;
    public TextView descView;

    /**
     * This comes from the "snapshot_id" extra that the list screen puts in the intent.
     */
    public String snapshotId;

    /**
     * This is assigned only in showSnapShot and is null until the presenter delivers the snapshot.
     * The delete confirmation passes this field as it stands.
     */
    public SnapShot snapShot;

    public ImageGridAdapter imageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j);
        presenter = new SnapShotDetailPresenter();
        presenter.attachView(this);
        initView();
        initData();
    }

    private void initData() {
        snapshotId = getIntent().getStringExtra("snapshot_id");
        presenter.loadSnapShot(snapshotId);
        presenter.loadImages(snapshotId);
    }

    private void initView() {
        initToolbar(getString(R.string.H));
        findViewById(R.id.f).setOnClickListener(this);
        // Despite its name, this field shows the snapshot's address (see showSnapShot). The
        // toolbar title is a separate local view in initToolbar.
        titleView = findViewById(R.id.i0);
        dateView = findViewById(R.id.A0);
        descView = findViewById(R.id.d0);
        initImageGrid();
    }

    private void openImagePreview(int position, List<String> images) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_POSITION, position);
        // The cast holds for calls from onImageClick, because the adapter passes its own ArrayList
        // field.
        intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_PATH_LIST, (ArrayList<String>) images);
        startActivity(intent);
    }


    private void initImageGrid() {
        RecyclerView imageGrid = findViewById(R.id.U);
        imageGrid.setHasFixedSize(true);
        // Three columns, so a full set of 9 images fills three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imageGrid.setLayoutManager(gridLayoutManager);
        imageGrid.setNestedScrollingEnabled(false);
        // A null list becomes an empty one. Non-editable hides the delete buttons, and showAddItem
        // false keeps the add cell off, which setImages never turns back on.
        imageAdapter = new ImageGridAdapter(null, false, false);
        imageAdapter.setListener(this);
        imageGrid.setAdapter(imageAdapter);
    }

    private void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.b0);
        View goBack = toolbar.findViewById(R.id.w);
        goBack.setOnClickListener(this);
        // This local variable shadows the titleView field, so the field is left untouched here.
        TextView titleView = findViewById(R.id.B0);
        titleView.setText(title);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onBackPressed() {
        finishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.w) {
            onBackPressed();
        } else if (viewId == R.id.f) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        // The dialog is skipped once the activity is finishing or destroyed, so no dialog is shown
        // over a screen that is going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        MessageDialog dialog = new MessageDialog();
        dialog.setMessage(getString(R.string.D)).setButtonText("确定", "取消").setOnButtonClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first, then the snapshot field is handed to the
                // presenter, which may still be null if showSnapShot has not run.
                presenter.deleteSnapShot(snapShot);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).showDialog(getSupportFragmentManager());
    }

    @Override
    public void onAddClick() {

    }

    @Override
    public void onImageRemoved(int position, String image, List<String> rest) {
        // The grid is asked to lay out again after a removal. Because the grid is not editable,
        // its delete buttons are hidden and this is not reached here.
        findViewById(R.id.U).requestLayout();
    }

    @Override
    public void onImageClick(int position, List<String> images) {
        openImagePreview(position, images);
    }

    public void closeActivity() {
        // Unlike the back button, this uses plain finish(), so no return transition is played.
        finish();
    }

    public void setImages(List<InspectItem> inspectItems) {
        ArrayList<String> images = new ArrayList<>();
        // One path is taken per InspectItem, in the order given, so the grid order follows the
        // presenter's list.
        for (int i = 0; i < inspectItems.size(); i++) {
            images.add(inspectItems.get(i).path);
        }
        imageAdapter.setImages(images);
    }

    public void showSnapShot(SnapShot snapShot) {
        this.snapShot = snapShot;
        // The images are requested again using the loaded entity's id, in addition to the earlier
        // request made with the intent's id.
        presenter.loadImages(snapShot.id);
        titleView.setText(snapShot.addr);
        descView.setText(snapShot.desc);
        // The stored time is treated as epoch milliseconds, the same as in the list rows.
        dateView.setText(DateUtils.format(new Date(snapShot.time), ""));
    }
}
