/*
 * Shows a single inspection issue read-only. It takes the issue id from the launching intent and
 * asks the presenter for the issue record and its "issue" media. The public show methods then fill
 * the views. If the handling way is one of two values, a process record is also loaded, and its
 * own media are requested under the "process" kind. The toolbar back icon, the close button and
 * the deal button are routed through onClick; media taps arrive from the two grid adapters and
 * open an image preview or a video player.
 */
package com.telrolia.module_tornezo.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.preview.ImagePreviewActivity;
import com.telrolia.ecloudbase.video.VideoActivity;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.api.bean.PublishMediaItem;
import com.telrolia.module_tornezo.dealnow.DealnowActivity;
import com.telrolia.widget.view.AlphaButton;

import dialog.MessageDialog;
import app.issue2.IssueDetailPresenter;
import app.issue2.TagListAdapter;
import app.util.DateUtils;
import app.baseview.BaseView2;
import com.telrolia.module_tornezo.database.entity.InspectIssue;
import com.telrolia.module_tornezo.database.entity.Task;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the view for IssueDetailPresenter, the click listener for the toolbar and both buttons,
 * and the action listener for both media grids.
 */
public class IssueDetailActivity extends BaseActivity<IssueDetailPresenter> implements BaseView2, View.OnClickListener, MediaGridAdapter.MediaActionListener {

    public TextView issueTimeText;
    public TextView issueContentText;
    public TextView handlerText;
    public LinearLayout processLayout;
    public TextView processTimeText;
    public TextView processContentText;

    public AlphaButton closeButton;
    public AlphaButton dealButton;

    public MediaGridAdapter imageAdapter;
    public MediaGridAdapter videoAdapter;

    public TagListAdapter expandableAdapter;

    public String issueId;
    /**
     * Kept so the close dialog can pass it to saveIssue; it is null until showIssueDetail runs.
     */
    public InspectIssue issueDetail;
    /**
     * Stays null unless showProcessInfo runs, so saveIssue can receive null here.
     */
    public Task processInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is attached before initView and initData, so the loads started in initData
        // already have a view to report to.
        super.onCreate(savedInstanceState);
        presenter = new IssueDetailPresenter();
        presenter.attachView(this);
        initView();
        initData();
    }

    private void initView() {
        // The layout must be inflated first, because every findViewById below depends on it.
        setContentView(R.layout.g);
        initToolbar(getString(R.string.w));

        issueTimeText = findViewById(R.id.A0);
        issueContentText = findViewById(R.id.d0);
        handlerText = findViewById(R.id.i0);
        processLayout = findViewById(R.id.L);

        closeButton = findViewById(R.id.a);
        closeButton.setOnClickListener(this);

        dealButton = findViewById(R.id.c);
        dealButton.setOnClickListener(this);

        processTimeText = findViewById(R.id.s0);
        processContentText = findViewById(R.id.r0);

        initRecyclerViews();
    }

    private void initData() {
        // If the extra is absent this is null, and it is passed on unchanged to both loads.
        issueId = getIntent().getStringExtra("issue_id");
        presenter.loadIssueDetail(issueId);
        // Issue media use the kind "issue"; showProcessInfo later requests the process media with
        // "process".
        presenter.loadMedia(issueId, "issue");
    }

    /**
     * The cast requires imgList to really be an ArrayList; the only caller here builds one.
     */
    private void openImagePreview(int position, List<String> imgList) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_POSITION, position);
        intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_PATH_LIST, (ArrayList<String>) imgList);
        startActivity(intent);
    }

    private void openVideo(PublishMediaItem item) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("url", item.path);
        intent.putExtra("title", "");
        startActivity(intent);
    }

    /**
     * Both grids have three columns and are read-only: not editable and with no add tile. Nested
     * scrolling is off so they move with the enclosing page.
     */
    private void initRecyclerViews() {
        RecyclerView imageList = findViewById(R.id.T);
        imageList.setHasFixedSize(true);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.setNestedScrollingEnabled(false);
        // A null list is replaced by an empty one in the adapter constructor, so the grid starts
        // with zero items.
        imageAdapter = new MediaGridAdapter(null, false, false);
        imageAdapter.setListener(this);
        imageList.setAdapter(imageAdapter);

        RecyclerView videoList = findViewById(R.id.V);
        videoList.setHasFixedSize(true);
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.setNestedScrollingEnabled(false);
        videoAdapter = new MediaGridAdapter(null, false, false);
        videoAdapter.setListener(this);
        videoList.setAdapter(videoAdapter);
    }

    private void initToolbar(String title) {

        Toolbar toolbar = findViewById(R.id.b0);
        toolbar.findViewById(R.id.w).setOnClickListener(this);
        TextView titleView = findViewById(R.id.B0);
        titleView.setText(title);

        setSupportActionBar(toolbar);
    }

    public void closeView() {
        finish();
    }

    /**
     * Left empty because both grids are built without an add tile and setMediaList never turns it
     * on, so this callback has no tile to come from.
     */
    @Override
    public void onAddClick() {

    }

    /**
     * Left empty because the grids are not editable, so their delete icons are hidden and no
     * removal can happen.
     */
    @Override
    public void onMediaRemoved(int mediaType, int position, String path, List<PublishMediaItem> mediaList) {

    }

    @Override
    public void onMediaClicked(int mediaType, int position, List<PublishMediaItem> mediaList) {
        // 0 = image, 1 = video
        if (mediaType == 0) {
            // Only the tapped image is sent, at index 0, so the preview shows that one picture
            // rather than the whole grid.
            List<String> imgList = new ArrayList<>();
            imgList.add(mediaList.get(position).path);
            openImagePreview(0, imgList);
        } else if (mediaType == 1) {
            openVideo(mediaList.get(position));
        }
    }

    @Override
    public void onBackPressed() {
        // finishAfterTransition runs any exit transition before closing, instead of finishing
        // immediately.
        this.finishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        // R.id.w is the toolbar icon wired in initToolbar, R.id.a is closeButton and R.id.c is
        // dealButton.
        int id = v.getId();
        if (id == R.id.w) {
            // 返回
            onBackPressed();
        } else if (id == R.id.a) {
            showCloseDialog();
        } else if (id == R.id.c) {
            // 处理
            Intent intent = new Intent(this, DealnowActivity.class);
            intent.putExtra("issue_id", issueId);
            startActivity(intent);
            // This screen is finished after handing off, so leaving the deal screen does not
            // return to this possibly stale detail.
            finish();
        }
    }

    public void showIssueDetail(InspectIssue detail) {
        this.issueDetail = detail;
        // detail.time is used as epoch milliseconds by the Date constructor.
        issueTimeText.setText(DateUtils.format(new Date(detail.time), ""));
        issueContentText.setText(detail.desc);
        handlerText.setText(detail.processType);
        // The tags go to the presenter rather than straight to the list; showExpandableList is the
        // display step for tag data.
        presenter.submitTags(detail.tags);
        // Only the handling ways "马上处理" and "保存" load a process record. processType must be non-null here.
        if (detail.processType.equals("马上处理") || detail.processType.equals("保存")) {
            presenter.loadRecord(issueId);
        }
    }

    /**
     * This replaces the grid's list with the given one; a list of exactly nine items also hides
     * the add tile in the adapter.
     */
    public void showImages(ArrayList<PublishMediaItem> mediaList) {
        imageAdapter.setMediaList(mediaList);
    }

    public void showVideos(ArrayList<PublishMediaItem> mediaList) {
        videoAdapter.setMediaList(mediaList);
    }

    /**
     * The adapter is created once and reused on later calls. Each call resets its data, forces
     * single selection, reattaches it, and expands every group with animation.
     */
    public void showExpandableList(JSONArray tags) {
        ExpandableListView expandableListView = findViewById(R.id.r);
        if (expandableAdapter == null) {
            expandableAdapter = new TagListAdapter();
        }
        expandableAdapter.setData(tags);
        expandableAdapter.setMultiSelect(false);
        expandableListView.setAdapter(expandableAdapter);
        for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i, true);
        }
    }

    /**
     * This is the only code here that shows dealButton, so its starting visibility comes from the
     * layout.
     */
    public void showDealButton() {
        dealButton.setVisibility(View.VISIBLE);
    }

    public void showProcessInfo(Task task) {
        this.processInfo = task;
        processLayout.setVisibility(View.VISIBLE);
        processTimeText.setText(DateUtils.format(new Date(task.time), ""));
        processContentText.setText(task.desc);
        // Process media are keyed by the task's own id, not by issueId.
        presenter.loadMedia(task.id, "process");
    }

    public final void showCloseDialog() {
        // Returns early so no dialog fragment is shown on an activity that is already going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        MessageDialog dialog = new MessageDialog();

        dialog.setMessage(getString(R.string.D))
                .setButtonTexts("确定", "取消")
                .setButtonListeners(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // This saves whatever issueDetail and processInfo hold at the
                                // moment of the tap; either may still be null.
                                presenter.saveIssue(issueDetail, processInfo);
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                .show(getSupportFragmentManager());
    }

}
