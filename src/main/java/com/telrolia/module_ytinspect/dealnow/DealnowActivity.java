/*
 * Lets the user record an on-the-spot handling: a description, a timestamp fixed when the screen
 * opens, and a grid of photos and videos. Intent extras supply the upload type, issue id and point
 * name. onCreate attaches the presenter, then runs initView before initData, because initData
 * writes into timeView and calls presenter.init. Media comes back from RecordActivity (request
 * 101) or from a path list (request 100) and is appended to mediaAdapter. Save hands the
 * description, createTime and adapter items to one of two presenter methods, chosen by upload
 * type. The public show, set and return methods are the view side passed to the presenter through
 * attachView.
 */
package com.telrolia.module_ytinspect.dealnow;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.record.RecordActivity;
import com.telrolia.ecloudbase.video.VideoActivity;
import com.telrolia.imgsel.bean.Image;
import com.telrolia.imgsel.preview.ImagePreviewActivity;
import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.api.bean.PublishMediaItem;
import com.telrolia.module_ytinspect.service.LocationService;
import com.telrolia.widget.view.AlphaButton;

import util.TimeUtils;

import dealnowmvp.DealnowPresenter;

import com.telrolia.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mvpview.StartView;

import app.util.DateUtils;
import utils.FileUtils;

public class DealnowActivity extends BaseActivity<DealnowPresenter> implements StartView, View.OnClickListener, DealnowMediaAdapter.MediaActionListener {


    /**
     * Holds the picked media; it is read both when saving and when onBackPressed decides whether
     * anything would be lost.
     */
    private DealnowMediaAdapter mediaAdapter;

    private TextView mediaRequiredView;

    private TextView timeView;//记录时间


    private EditText descEdit;

    private AlphaButton saveButton;


    private String uploadType;//上传来源，检查上传："inspect_upload"；或直接上传："direct_upload"
    private String issueId;//如果检查上传，要有一个issueID关联起来
    private String pointName;//检查点名称

    /**
     * Set only in initData, so every save carries the moment the screen opened, not the moment
     * Save was tapped.
     */
    private long createTime;//本次处置记录创建时间 当前时间

    /**
     * Wraps each path in an Image whose name comes from the file name; position is the index the
     * preview starts at.
     */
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

    /**
     * The local path is passed as the "url" extra with an empty title.
     */
    private void openVideo(PublishMediaItem item) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("url", item.path);
        intent.putExtra("title", "");
        startActivity(intent);
    }

    /**
     * Three-column grid; with nested scrolling off, the grid does not scroll on its own. The
     * adapter starts with no items, and this activity handles its taps and its add tile.
     */
    private void initMediaList() {
        RecyclerView recyclerView = findViewById(R.id.recMediaList);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        mediaAdapter = new DealnowMediaAdapter(null, true, true);
        mediaAdapter.setListener(this);
        recyclerView.setAdapter(mediaAdapter);
    }

    private void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.topBar);
        toolbar.findViewById(R.id.tvBack).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        setSupportActionBar(toolbar);
    }

    /**
     * Must run after initView: timeView is only found there, and setText on it would otherwise
     * throw.
     */
    private void initData() {
        uploadType = getIntent().getStringExtra("issue_upload_type");
        issueId = getIntent().getStringExtra("issue_id");
        pointName = getIntent().getStringExtra("inspect_point_name");

        createTime = TimeUtils.getCurrentTime();
        timeView.setText(DateUtils.format(new Date(createTime), ""));

        presenter.init();
    }

    /**
     * setContentView has to come first, or every findViewById below returns null.
     */
    private void initView() {
        setContentView(R.layout.ytinspect_activity_dealnow);

        mediaRequiredView = findViewById(R.id.tvNeedMedia);

        initToolbar("马上处理");

        timeView = findViewById(R.id.tvTime);

        descEdit = findViewById(R.id.etDesc);

        saveButton = findViewById(R.id.abSave);
        saveButton.setOnClickListener(this);

        initMediaList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached before the views are built because initData calls
        // presenter.init right away.
        presenter = new DealnowPresenter();
        presenter.attachView(this);

        initView();
        initData();
    }

    @Override
    public void onMediaAction(int actionType, int position, String desc, List<PublishMediaItem> mediaList) {

    }

    /**
     * actionType 0 is an image and 1 is a video; other values do nothing. Only the tapped item is
     * previewed, so it goes in a one-element list opened at index 0.
     */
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

    public void showSaveSuccess() {
        showToast("保存成功!");
        finish();
    }

    /**
     * Confirm closes the page through finishPage and dismisses the dialog; cancel only dismisses
     * it.
     */
    public void showQuitDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(getString(R.string.ytinspect_common_quit_edit))
                .setButtonTexts(getString(R.string.base_ok), getString(R.string.base_cancel))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishPage();
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    /**
     * Reuses the launching intent, so its original extras stay next to the three new ones; -1 is
     * Activity.RESULT_OK.
     */
    public void returnResult(String desc, long createTime, ArrayList<PublishMediaItem> mediaList) {
        Intent intent = getIntent();
        intent.putExtra("dealnow_desc", desc);
        intent.putExtra("dealnow_time", createTime);
        intent.putParcelableArrayListExtra("dealnow_file_list", mediaList);
        setResult(-1, intent);
        finish();
    }

    /**
     * 0 shows the plain label; any other value appends a red asterisk rendered through
     * Html.fromHtml.
     */
    public void setMediaRequired(int isRequired) {
        if (isRequired == 0) {
            mediaRequiredView.setText(getString(R.string.ytinspect_photo));
        } else {
            mediaRequiredView.setText(Html.fromHtml(getString(R.string.ytinspect_photo) + "<font color='#fc0d1b'>*</font>"));
        }
    }


    public void showMessageDialog(CharSequence message) {
        if(isFinishing() || isDestroyed()){
            //当前页面不可用时不弹窗
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(message.toString()).setButtonText("确定").showDialog(getSupportFragmentManager());
    }

    /**
     * Below API 21 this calls super.onBackPressed directly and skips this class's override, which
     * would otherwise show the quit dialog again.
     */
    public void finishPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * state is forwarded unchanged. A watermark is added only when LocationService already holds a
     * location; without one, no watermarkText extra is sent.
     */
    public void startRecord(int state) {
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("state", state);

        AMapLocation location = LocationService.currentLocation;
        if (location != null) {
            // Format arguments in order: point name, current time as "HH:mm  yyyy.MM.dd",
            // longitude, latitude, city, then city, district and POI name joined with no
            // separator.
            String text = getString(R.string.ytinspect_water_mark_text, pointName,
                    DateUtils.format(new Date(), "HH:mm  yyyy.MM.dd"),
                    location.getLongitude(), location.getLatitude(), location.getCity(),
                    location.getCity() + location.getDistrict() + location.getPoiName());
            intent.putExtra("watermarkText", text);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除此Activity上的其他Activity
        // Request code 101 is the branch in onActivityResult that turns the returned type and path
        // into one media item.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onAddClick() {
        presenter.addMedia();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored and the media list is left
        // as it is.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 101) {
            PublishMediaItem item = new PublishMediaItem();
            // When the recorder returns no "type", the default 0 marks the item as an image.
            item.type = data.getIntExtra("type", 0);
            item.path = data.getStringExtra("path");
            mediaAdapter.addItem(item);
        } else if (requestCode == 100) {
            ArrayList<PublishMediaItem> list = new ArrayList<>();

            ArrayList<String> slist = data.getStringArrayListExtra("result");
            int size = slist.size();
            if (size == 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                String path = slist.get(i);
                PublishMediaItem item = new PublishMediaItem();
                // A path containing ".mp4" anywhere becomes a video (type 1); anything else is an
                // image (type 0). For example, "/a/b.mp4" gives 1 and "/a/b.jpg" gives 0.
                if (path.contains(".mp4")) {
                    item.path = path;
                    item.type = 1;
                } else {
                    item.path = path;
                    item.type = 0;
                }
                list.add(item);
            }
            mediaAdapter.addItems(list);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when there is no media and no description; otherwise it asks for
        // confirmation first.
        if (mediaAdapter.getItems().size() == 0 && TextUtils.isEmpty(descEdit.getText())) {
            finishPage();
        } else {
            showQuitDialog();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvBack) {
            onBackPressed();
        } else if (id == R.id.abSave) {
            // Only "direct_upload" takes the direct path; any other value, including
            // "inspect_upload", saves against issueId.
            if (uploadType.equals("direct_upload")) {
                presenter.saveDirect(descEdit.getText(), createTime, mediaAdapter.getItems());
            } else {
                presenter.saveForIssue(issueId, descEdit.getText(), createTime, mediaAdapter.getItems());
            }
        }
    }
}
