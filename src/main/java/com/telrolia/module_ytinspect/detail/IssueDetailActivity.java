/*
 * Shows an inspection issue read-only, along with how it was handled, if it was. initData asks the
 * presenter for the issue and its media, using the id from the intent. When showIssueDetail
 * receives the issue, it fills the header, requests the status groups and, for certain issue
 * types, asks whether a processing record exists. A record arriving in showProcessDetail reveals
 * the processing section and triggers a second media load tagged "process". Media in both grids
 * opens the image preview or the video player. Delete sends the issue and any record to the
 * presenter; self-handle opens DealnowActivity for this issue and closes this screen.
 */
package com.telrolia.module_ytinspect.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.video.VideoActivity;
import com.telrolia.imgsel.bean.Image;
import com.telrolia.imgsel.preview.ImagePreviewActivity;
import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.api.bean.PublishMediaItem;
import com.telrolia.module_ytinspect.dealnow.DealnowActivity;
import com.telrolia.module_ytinspect.widget.slidebutton.SlideDrawableButton;
import com.telrolia.widget.view.AlphaButton;

import com.telrolia.dialog.ConfirmDialog;

import entity.InspectIssue;
import entity.ProcessRecord;

import issuedetailmvp.IssueDetailPresenter;
import com.telrolia.module_ytinspect.issue.StatusGroupAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mvpview.StartView;

import org.json.JSONArray;

import app.util.DateUtils;
import utils.FileUtils;

public class IssueDetailActivity extends BaseActivity<IssueDetailPresenter> implements StartView, View.OnClickListener, IssueMediaAdapter.IssueMediaListener {

    private TextView timeView;

    private TextView pointNameView;//检查点名称

    private SlideDrawableButton stateButton;//问题状态是否正常

    private TextView descView;

    private LinearLayout processLayout;//处置情况的layout

    private TextView processTimeView;//处置时间

    private TextView processResultView;//处置结果

    private IssueMediaAdapter mediaAdapter;//问题图片视频的adapter

    private IssueMediaAdapter processMediaAdapter;//处置图片视频的adapter

    private AlphaButton selfButton;//自行处理按钮

    private AlphaButton deleteButton;//删除按钮

    /**
     * Built lazily on the first showStatusGroups call and reused on later calls.
     */
    private StatusGroupAdapter statusAdapter;//状态组

    private String issueId;//问题的id

    /**
     * Created on the first delete tap and reused; confirmDelete sets its listeners again on each
     * tap.
     */
    private ConfirmDialog deleteDialog;

    /**
     * Null until showIssueDetail runs; the self-handle branch guards for that, and delete passes
     * whatever is held.
     */
    private InspectIssue issue;//问题

    /**
     * Stays null unless showProcessDetail ran, so deleting an issue with no processing record
     * passes null here.
     */
    private ProcessRecord processRecord;//处置记录

    private void openImagePreview(int position, List<String> list) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_POSITION, position);

        ArrayList<Image> imgList = new ArrayList<>();
        for (String path : list) {
            Image image = new Image();
            image.name = FileUtils.getFileName(path);
            image.path = path;
            imgList.add(image);
        }
        intent.putExtra(ImagePreviewActivity.EXTRA_IMAGES, imgList);
        startActivity(intent);
    }

    private void openVideo(PublishMediaItem item) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("url", item.path);
        intent.putExtra("title", "");
        startActivity(intent);
    }


    /**
     * Two independent three-column grids, one for issue media and one for processing media. Both
     * adapters start empty and share this activity as listener, so taps in either grid land in
     * onMediaClick.
     */
    private void initMediaLists() {

        RecyclerView recyclerView = findViewById(R.id.recMediaList);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        mediaAdapter = new IssueMediaAdapter(null, false, false);
        mediaAdapter.setListener(this);
        recyclerView.setAdapter(mediaAdapter);


        RecyclerView processMediaList = findViewById(R.id.recProcessMediaList);
        processMediaList.setHasFixedSize(true);
        GridLayoutManager processLayoutManager = new GridLayoutManager(this, 3);
        processMediaList.setLayoutManager(processLayoutManager);
        processMediaList.setNestedScrollingEnabled(false);
        processMediaAdapter = new IssueMediaAdapter(null, false, false);
        processMediaAdapter.setListener(this);
        processMediaList.setAdapter(processMediaAdapter);
    }


    private void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.topBar);
        toolbar.findViewById(R.id.imgBack).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        setSupportActionBar(toolbar);
    }

    /**
     * The issue and its media are requested together; the "issue" tag keeps these apart from the
     * "process" media loaded later. Nothing here fixes the order in which the answers arrive.
     */
    private void initData() {
        issueId = getIntent().getStringExtra("issue_id");
        presenter.loadIssue(issueId);//获取问题详细信息

        presenter.loadMedia(issueId, "issue");
    }

    private void initView() {
        setContentView(R.layout.ytinspect_activity_issuedetail);
        initToolbar(getString(R.string.ytinspect_issuedetail_title));

        pointNameView = findViewById(R.id.tvPointName);
        stateButton = findViewById(R.id.sbProjectState);
        stateButton.setClickable(false);//不能点击

        timeView = findViewById(R.id.tvTime);

        descView = findViewById(R.id.tvDesc);

        processLayout = findViewById(R.id.llPorcess);

        deleteButton = findViewById(R.id.abDelete);
        deleteButton.setOnClickListener(this);

        selfButton = findViewById(R.id.abSelf);
        selfButton.setOnClickListener(this);

        processTimeView = findViewById(R.id.tvProcessTime);
        processResultView = findViewById(R.id.tvProcessResult);

        initMediaLists();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new IssueDetailPresenter();
        presenter.attachView(this);

        initView();
        initData();
    }

    @Override
    public void onMediaAction(int actionType, int position, String desc, List<PublishMediaItem> mediaList) {

    }

    @Override
    public void onAddClick() {

    }

    @Override
    public void onMediaClick(int actionType, int position, List<PublishMediaItem> mediaList) {
        if (actionType == 0) {
            List<String> list = new ArrayList<>();
            list.add(mediaList.get(position).path);
            openImagePreview(0, list);
        } else if (actionType == 1) {
            openVideo(mediaList.get(position));
        }
    }

    public void closePage() {
        finish();
    }

    /**
     * The switch is on only when state is exactly "正常"; any other state, including null, leaves it
     * off.
     */
    public void showIssueDetail(InspectIssue issue) {
        this.issue = issue;
        //初始化界面视图数据
        timeView.setText(DateUtils.format(new Date(issue.createTime), ""));
        stateButton.setChecked("正常".equals(issue.state));
        pointNameView.setText(issue.pointName);
        descView.setText(issue.description);

        presenter.loadDetailItems(issue.relatedId);

        Log.d("TAG", "问题类型:" + issue.issueType);
        // Processing state is queried only when the type contains one of these three markers;
        // otherwise the processing section is not filled.
        if (issue.issueType.contains("马上处理") || issue.issueType.contains("自行处理") || issue.issueType.contains("保存")) {
            presenter.checkProcessState(issueId);
        }
    }

    public void setMediaList(ArrayList<PublishMediaItem> mediaList) {
        mediaAdapter.setItems(mediaList);
    }

    /**
     * Reveals the processing section, then requests the record's media by its id, which
     * setProcessMediaList shows in the second grid.
     */
    public void showProcessDetail(ProcessRecord record) {
        this.processRecord = record;
        processLayout.setVisibility(View.VISIBLE);
        processTimeView.setText(DateUtils.format(new Date(record.processTime), ""));
        processResultView.setText(record.result);

        presenter.loadMedia(record.id, "process");
    }

    public void setProcessMediaList(ArrayList<PublishMediaItem> mediaList) {
        processMediaAdapter.setItems(mediaList);
    }

    /**
     * Editing is turned off before the adapter is attached, and then every group is expanded so
     * that all items show at once.
     */
    public void showStatusGroups(JSONArray groupsJsonArray) {
        ExpandableListView epdlvStatusGroups = findViewById(R.id.epdlvStatusGroups);
        if (statusAdapter == null) {
            statusAdapter = new StatusGroupAdapter();
        }
        statusAdapter.setData(groupsJsonArray);
        statusAdapter.setEditable(false);//不能编辑状态项，只能读取
        epdlvStatusGroups.setAdapter(statusAdapter);
        for (int i = 0; i < statusAdapter.getGroupCount(); i++) {
            epdlvStatusGroups.expandGroup(i, true);
        }
    }

    public void showSelfButton() {
        selfButton.setVisibility(View.VISIBLE);
    }

    /**
     * Closes with no confirmation, since nothing on this screen can be edited.
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.abDelete) {
            confirmDelete();
        } else if (id == R.id.abSelf) {
            // With "inspect_upload", DealnowActivity's save goes through saveForIssue with this
            // issueId. The point name falls back to "" if the issue has not loaded. This is not a
            // result request, and finish removes this screen from the back stack.
            Intent intent = new Intent(this, DealnowActivity.class);
            intent.putExtra("issue_upload_type", "inspect_upload");
            intent.putExtra("issue_id", issueId);
            intent.putExtra("inspect_point_name", issue != null ? issue.pointName : "");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Confirm dismisses first, then asks the presenter to delete the issue together with
     * processRecord, which may be null.
     */
    private void confirmDelete() {

        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog();
        }
        deleteDialog.setMessage(getString(R.string.ytinspect_record_delete))
                .setButtonTexts(getString(R.string.base_ok), getString(R.string.base_cancel))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                        presenter.delete(issue, processRecord);//删除问题以及处置记录
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }
}
