/*
 * Records one daily cleaning patrol entry. The user picks a village point from a spinner, attaches
 * photos and videos, and fills in status groups, then taps one of the actor buttons built from
 * loaded actor data. onCreate reads the upload mode, asks for location permission in direct_upload
 * mode, attaches the presenter and builds the views, then initData asks the presenter to load
 * actors, villages, status groups and the media requirement. Depending on the actor id and the
 * upload mode, the entry is uploaded at once, saved against localInspectId, or passed to the
 * assign or dealnow pages, whose results return through onActivityResult. The village fields set
 * by the spinner and the static LocationService.currentLocation are read by the upload, save and
 * watermark paths alike.
 */
package com.telrolia.module_ytinspect.issue;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dailyclean.DailyCleanPresenter;
import issuelogic.VillageSpinnerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.telrolia.ecloudbase.record.RecordActivity;
import com.telrolia.ecloudbase.video.VideoActivity;
import com.telrolia.imgsel.bean.Image;
import com.telrolia.imgsel.preview.ImagePreviewActivity;
import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.api.bean.IssueActorBean;
import com.telrolia.module_ytinspect.api.bean.PublishMediaItem;
import com.telrolia.module_ytinspect.api.bean.VillageBean;
import com.telrolia.module_ytinspect.base.BaseAMapActivity;
import com.telrolia.module_ytinspect.dealnow.DealnowActivity;
import com.telrolia.module_ytinspect.service.LocationService;
import com.telrolia.module_ytinspect.widget.spinner.MySpinner;
import com.telrolia.widget.view.AlphaButton;


import mvpview.StartView;

import com.telrolia.dialog.ConfirmDialog;

import entity.InspectIssue;

import tools.TimeUtils;
import tools.WatermarkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import common.ContextHolder;

import app.util.DateUtils;
import permission.PermissionActions;
import permission.PermissionListener;
import permission.PermissionRequester;
import utils.FileUtils;
import utils.GpsUtils;

/**
 * Registered under a route path so it can be opened by path. It also serves as the listener for
 * media grid clicks and status group media clicks.
 */
@Route(path = "/ytinspect/dailyClean")
public class DailyCleanActivity extends BaseAMapActivity<DailyCleanPresenter> implements StartView, View.OnClickListener, MediaGridAdapter.CheckedChangeListener, StatusGroupAdapter.OnMediaItemClickListener {

    private MediaGridAdapter mediaAdapter;
    private TextView mediaLabel;
    private TextView timeView;
    private StatusGroupAdapter statusAdapter;
    private MySpinner pointSpinner;

    /**
     * Set once in initData, shown in timeView, and passed to saveIssue as the patrol start time.
     */
    private long startTime;
    /**
     * villagerCode, areaCode and villageName stay null until the user picks a spinner item. While
     * villagerCode is null, onAddClick refuses to add media.
     */
    private String villagerCode;
    private String areaCode;
    private String localInspectId;
    private String villageName;
    /**
     * Overwritten in initData by the process_type extra before any presenter call uses it.
     */
    private String processType = "日常清洁";
    /**
     * Set in onCreate. It picks direct upload or local save in every submit path, and it also
     * decides whether the location service is started and stopped.
     */
    private String uploadType = "dailyClean";

    /**
     * Three-column grid with nested scrolling off, so it scrolls with the outer page. The adapter
     * starts with no items, and the activity handles its add and selection callbacks.
     */
    private void setupMediaList() {
        RecyclerView mediaList = findViewById(R.id.recMediaList);
        mediaList.setHasFixedSize(true);
        mediaList.setLayoutManager(new GridLayoutManager(this, 3));
        mediaList.setNestedScrollingEnabled(false);
        mediaAdapter = new MediaGridAdapter(null, true, true);
        mediaAdapter.setListener(this);
        mediaList.setAdapter(mediaAdapter);
    }

    /**
     * The back icon routes through onClick to onBackPressed, so it gets the same unsaved-media
     * check as the system back key.
     */
    private void setupToolbar(String issueTitle) {
        Toolbar toolbar = findViewById(R.id.topBar);
        View imgBack = toolbar.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(issueTitle);
        setSupportActionBar(toolbar);
    }

    /**
     * On grant this starts the location service for the current localInspectId. On denial a dialog
     * shows the tips string with the app name filled into both of its placeholders.
     */
    private void requestLocationPermission() {
        PermissionRequester.with(this).runtime().permission(
                "android.permission.ACCESS_FINE_LOCATION"
        ).onGranted(new PermissionListener<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                startLocationService(localInspectId);
            }
        }).onDenied(new PermissionListener<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                String denyMsg = String.format(DailyCleanActivity.this.getString(R.string.base_locate_permission_denied_tips),
                        GpsUtils.getAppName(DailyCleanActivity.this),
                        GpsUtils.getAppName(DailyCleanActivity.this));
                showPermissionDeniedDialog(denyMsg);
            }
        }).start();
    }

    /**
     * The dialog can't be cancelled by touch or back, so the user must pick a button. The first
     * button only dismisses it, and the second dismisses it and opens the app settings page.
     */
    private void showPermissionDeniedDialog(String denyMsg) {
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setCancelable(false);
        dialog.setCancelOnTouchOutside(false);
        dialog.setContent(denyMsg).setButtons(getString(R.string.base_btn_text_denied_cancel), getString(R.string.base_btn_text_denied_setting))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        openAppSettings();
                    }
                }).showDialog(getSupportFragmentManager());
    }

    /**
     * Must run after initView, because timeView is assigned there. lgtd and lttd default to 0 when
     * the intent lacks them. These coordinates are passed to loadVillages, which fills the village
     * list.
     */
    private void initData() {
        startTime = TimeUtils.currentTime();
        localInspectId = getIntent().getStringExtra("localInspectId");

        timeView.setText(DateUtils.format(new Date(startTime), ""));
        processType = getIntent().getStringExtra("process_type");


        presenter.loadIssueActors();
        presenter.loadVillages(getIntent().getDoubleExtra("lgtd", 0), getIntent().getDoubleExtra("lttd", 0));

        presenter.loadStatusGroups(processType);

        presenter.loadMediaRequirement();
    }

    /**
     * Uses the issue_record_title extra when it is non-empty, else the default issue title string.
     */
    private void initView() {
        String issueTitle = getIntent().getStringExtra("issue_record_title");
        if (!TextUtils.isEmpty(issueTitle)) {
            setupToolbar(issueTitle);
        } else {
            setupToolbar(getString(R.string.ytinspect_issue_title));
        }
        timeView = findViewById(R.id.tvTime);
        mediaLabel = findViewById(R.id.tvNeedMedia);
        pointSpinner = findViewById(R.id.spPoint);

        setupMediaList();
    }

    /**
     * A village has to be chosen first, because watermarks and submissions use the village fields.
     */
    @Override
    public void onAddClick() {
        if (villagerCode == null) {
            showMessage(getString(R.string.ytinspect_issue_no_area_code));
        } else {
            presenter.selectMedia();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // 101 comes back from startRecord and 105 from openDealnow in direct_upload mode. 100
        // carries a list of picked paths and 104 the assignee. Any result other than RESULT_OK
        // is ignored above.
        if (requestCode == 101) {
            // The type extra defaults to 0 (image) when missing.
            PublishMediaItem newAdd = new PublishMediaItem();
            newAdd.type = data.getIntExtra("type", 0);
            newAdd.path = data.getStringExtra("path");
            mediaAdapter.addItem(newAdd);
        } else if (requestCode == 100) {
            ArrayList<PublishMediaItem> newAdds = new ArrayList<>();
            ArrayList<String> result = data.getStringArrayListExtra("result");
            // An empty pick list returns here without touching the grid.
            int size = result.size();
            if (size == 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                String path = result.get(i);
                PublishMediaItem target = new PublishMediaItem();
                // Any path containing ".mp4" becomes type 1 (video) unchanged. For example,
                // "/x/a.mp4" gives type 1, and "/x/a.jpg" with no known location gives type 0 with
                // its original path. Only images taken while a location is known get watermarked.
                if (path.contains(".mp4")) {
                    target.path = path;
                    target.type = 1;
                } else if (LocationService.currentLocation == null) {
                    target.path = path;
                    target.type = 0;
                } else {
                    // The path returned by addWatermark replaces the picked path. The text
                    // combines the village name, the current time and the location's coordinates,
                    // city, district and POI name.
                    target.path = WatermarkUtils.addWatermark(getString(R.string.ytinspect_water_mark_text,
                            villageName,
                            DateUtils.format(new Date(), "HH:mm  yyyy.MM.dd"),
                            LocationService.currentLocation.getLongitude(),
                            LocationService.currentLocation.getLatitude(),
                            LocationService.currentLocation.getCity(),
                            LocationService.currentLocation.getCity()
                                    + LocationService.currentLocation.getDistrict()
                                    + LocationService.currentLocation.getPoiName()), path,
                            26,
                            ContextHolder.getContext().getResources().getColor(R.color.base_color_white),
                            ContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.dp_120));
                    target.type = 0;
                }
                newAdds.add(target);
            }
            // All picked items are added in one batch after the loop.
            mediaAdapter.addItems(newAdds);
        } else if (requestCode == 104) {
            // A 104 result gives the assignee for actor "100": sent at once for direct upload (as
            // "200" is), otherwise saved with the patrol.
            String remark = data.getStringExtra("assign_result");
            // Direct upload sends the status groups as the JSON text of the adapter data, or ""
            // before any groups have loaded.
            if (uploadType.equals("direct_upload")) {
                presenter.uploadIssue("100", villagerCode, mediaAdapter.getMediaItems(), LocationService.currentLocation, areaCode,
                        villageName, statusAdapter == null ? "" : statusAdapter.getData().toString(), "", "", 0, null, remark);
                return;
            }
            // The local save passes the status JSON itself, or null before any groups have loaded.
            presenter.saveIssue(processType, "100",
                    remark, localInspectId,
                    LocationService.currentLocation,
                    startTime, statusAdapter == null ? null : statusAdapter.getData(), "",
                    mediaAdapter.getMediaItems(), true,
                    villagerCode, villageName, areaCode);
        } else if (requestCode == 105) {
            // The dealnow_time extra is passed as the numeric task argument, with 0 when absent.
            long dealTaskId = data.getLongExtra("dealnow_time", 0L);
            String remark = data.getStringExtra("dealnow_desc");
            ArrayList dealnowRecords = data.getParcelableArrayListExtra("dealnow_file_list");
            // The dealnow description and file list go with actor "201".
            presenter.uploadIssue("201", villagerCode, mediaAdapter.getMediaItems(), LocationService.currentLocation, areaCode,
                    villageName, statusAdapter == null ? "" : statusAdapter.getData().toString(), "",
                    remark, dealTaskId, dealnowRecords, null);
        }
    }

    @Override
    public void onBackPressed() {
        // With no media attached the page exits at once. Otherwise the user must confirm losing
        // the edit.
        if (this.mediaAdapter.getMediaItems().size() == 0) {
            exitPage();
        } else {
            confirmQuit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_clean);
        // A missing issue_upload_type extra means direct_upload.
        uploadType = getIntent().getStringExtra("issue_upload_type") == null ? "direct_upload" : getIntent().getStringExtra("issue_upload_type");
        // Permission and location tracking start only in direct_upload mode. onDestroy stops the
        // service under the same condition, so the two stay paired.
        if (uploadType.equals("direct_upload")) {
            requestLocationPermission();
        }
        // The presenter is attached before initData, because initData calls it straight away.
        presenter = new DailyCleanPresenter();
        presenter.attachView(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        if (uploadType.equals("direct_upload")) {
            stopLocationService();
        }
        // Cleared so the posted refresh and the submit paths don't keep using a stale adapter
        // after teardown.
        statusAdapter = null;
        super.onDestroy();
    }

    public void exitPage() {
        // On API 21 and up this finishes with the exit transition. Below that it calls the
        // superclass back handler, not this class's onBackPressed, so the confirm dialog isn't
        // shown again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * state is passed through to the recorder. Watermark text is added only when a location is
     * known. The recorded item comes back as request 101.
     */
    public void startRecord(int state) {
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("state", state);
        AMapLocation location = LocationService.currentLocation;
        if (location != null) {
            intent.putExtra("watermarkText", getString(R.string.ytinspect_water_mark_text,
                    villageName,
                    DateUtils.format(new Date(), "HH:mm  yyyy.MM.dd"),
                    location.getLongitude(),
                    location.getLatitude(),
                    location.getCity(),
                    location.getCity() + location.getDistrict()
                            + location.getPoiName()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onItemsSelected(List<String> paths) {
    }

    /**
     * In direct_upload mode the dealnow page reports back as request 105. In any other mode it is
     * started and this page finishes, so no result returns.
     */
    private void openDealnow(String issueId, String dealnowType) {
        Intent intent = new Intent(this, DealnowActivity.class);
        intent.putExtra("issue_id", issueId);
        intent.putExtra("issue_upload_type", dealnowType);
        intent.putExtra("inspect_point_name", villageName);
        if (dealnowType.equals("direct_upload")) {
            startActivityForResult(intent, 105);
        } else {
            startActivity(intent);
            finish();
        }

    }

    /**
     * Each path is wrapped in an Image with its file name, as the preview screen takes Image
     * objects.
     */
    private void previewImages(int position, List<String> photos) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_POSITION, position);

        // 转成图片对象
        ArrayList<Image> images = new ArrayList<>();
        for (String photo : photos) {
            Image image = new Image();
            image.name = FileUtils.getFileName(photo);
            image.path = photo;
            images.add(image);
        }
        intent.putExtra(ImagePreviewActivity.EXTRA_IMAGES, images);
        startActivity(intent);
    }

    /**
     * When the user comes back from the settings page, permission is requested again. The denied
     * dialog can therefore repeat until it is granted or the user cancels.
     */
    private void openAppSettings() {
        PermissionRequester.with(this).runtime().setting().onComeback(new PermissionActions.Action() {
            @Override
            public void onAction() {
                DailyCleanActivity.this.requestLocationPermission();
            }
        }).start();
    }

    /**
     * Actor "201" continues to the dealnow page with the saved issue's id. Every other actor ends
     * the page.
     */
    public void handleSubmitResult(InspectIssue inspectIssue, String selectedActor) {
        if (selectedActor.equals("201")) {
            openDealnow(inspectIssue.id, uploadType);
        } else {
            finish();
        }
    }

    private void playVideo(PublishMediaItem item) {
        Log.d("TAG", "准备跳转到视频:" + item);
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("url", item.path);
        intent.putExtra("title", "");
        startActivity(intent);
    }

    /**
     * The first button confirms and exits, and the second only closes the dialog.
     */
    public void confirmQuit() {
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent(getString(R.string.ytinspect_common_quit_edit))
                .setButtons(getString(R.string.base_ok), getString(R.string.base_cancel))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitPage();
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    /**
     * A nonzero nr appends a red asterisk to mark media as required. For example, nr 0 shows the
     * plain label and nr 2 shows the label followed by the asterisk.
     */
    public void updateMediaLabel(int nr) {
        if (nr == 0) {
            mediaLabel.setText(getString(R.string.ytinspect_photo));
        } else {
            mediaLabel.setText(Html.fromHtml(getString(R.string.ytinspect_photo) + "<font color='#fc0d1b'>*</font>"));
        }
    }

    /**
     * The adapter is created once and reused, so later calls only swap its data.
     */
    public void showStatusGroups(JSONArray data) {
        Log.d("TAG", "得到的组数据:" + data.toString());
        ExpandableListView statusGroups = findViewById(R.id.epdlvStatusGroups);
        if (statusAdapter == null) {
            statusAdapter = new StatusGroupAdapter();
        }
        statusAdapter.setData(data);
        statusAdapter.setListener(this);
        statusGroups.setAdapter(statusAdapter);
        // Group i of the adapter is matched to item i of data, and a group whose isExpand is true
        // is expanded.
        for (int i = 0; i < statusAdapter.getGroupCount(); i++) {
            JSONObject group = data.optJSONObject(i);
            if (group.optBoolean("isExpand")) {
                statusGroups.expandGroup(i, true);
            }
        }
        // The refresh is posted so it runs after the list has handled the new adapter and
        // expansions.
        statusGroups.post(new Runnable() {
            @Override
            public void run() {
                statusAdapter.refresh();
            }
        });
    }

    /**
     * The tag holds the actor bean set in addActorButtons. An actor with a null id only shows a
     * toast.
     */
    private View.OnClickListener actorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String key;
            IssueActorBean.DataBean selectedActor = (IssueActorBean.DataBean) v.getTag();
            key = selectedActor.getId();
            if (key == null) {
                showToast(getString(R.string.ytinspect_issue_actor_error_tips));
                return;
            }
            // Actor "100" opens the assign page with the step's people; the pick comes back as
            // request 104.
            if (key.equals("100")) {
                startActivityForResult(new Intent(DailyCleanActivity.this, com.telrolia.module_ytinspect.assign.AssignActivity.class)
                        .putExtra("actors", String.valueOf(selectedActor.getData())), 104);
            } else if (key.equals("200")) {
                if (uploadType.equals("direct_upload")) {
                    presenter.uploadIssue(key, villagerCode, mediaAdapter.getMediaItems(), LocationService.currentLocation, areaCode,
                            villageName,
                            statusAdapter == null ? "" : statusAdapter.getData().toString(), "",
                            "", 0, null, null);
                } else {
                    presenter.saveIssue(processType, key,
                            null, localInspectId,
                            LocationService.currentLocation,
                            startTime, statusAdapter == null ? null : statusAdapter.getData(), "",
                            mediaAdapter.getMediaItems(), true,
                            villagerCode, villageName, areaCode);
                }
            } else if (key.equals("201")) {
                if (uploadType.equals("direct_upload")) {
                    openDealnow(null, uploadType);
                } else {
                    presenter.saveIssue(processType, key,
                            null, localInspectId,
                            LocationService.currentLocation,
                            startTime, statusAdapter == null ? null : statusAdapter.getData(), "",
                            mediaAdapter.getMediaItems(), true,
                            villagerCode, villageName, areaCode);
                }
            }

        }
    };

    /**
     * The listener captures villages, so each position indexes that same list.
     */
    public void setupVillageSpinner(final List<VillageBean.VillageData> villages) {
        pointSpinner.setAdapter(new VillageSpinnerAdapter(this, villages));
        pointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // skipSpinnerSelect starts true, so the first selection callback is swallowed and
                // its view hidden. That callback may be the one a spinner fires after its adapter
                // is set. The village fields stay null until a later selection.
                if (skipSpinnerSelect) {
                    skipSpinnerSelect = false;
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                // A real selection copies the code, area code and name of the chosen village into
                // the shared fields.
                villagerCode = villages.get(position).getVillagerCode();
                areaCode = villages.get(position).getAreaCode();
                villageName = villages.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The weight sum equals the actor count and each button has weight 1, so buttons share the
     * width equally. For example, three actors give weightSum 3 and a third each. The separator
     * after the last button is hidden.
     */
    public void addActorButtons(List<IssueActorBean.DataBean> actors) {
        LinearLayout bottomLayout = findViewById(R.id.botLayout);
        int actorCount = actors.size();
        bottomLayout.setWeightSum(actorCount);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < actorCount; i++) {
            IssueActorBean.DataBean actor = actors.get(i);
            LinearLayout flowLayout = (LinearLayout) inflater.inflate(R.layout.ytinspect_item_flow, null, false);
            AlphaButton btnFlowAction = flowLayout.findViewById(R.id.btnFlowAction);
            btnFlowAction.setText(actor.getOption());
            btnFlowAction.setTag(actor);
            btnFlowAction.setOnClickListener(actorClickListener);
            if (i == actorCount - 1) {
                flowLayout.findViewById(R.id.vSep).setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            bottomLayout.addView(flowLayout, lp);
        }

    }

    /**
     * Skips the dialog while the activity is finishing or destroyed.
     */
    public void showMessage(CharSequence msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        new ConfirmDialog().setContent(msg.toString()).setButtons("确定").showDialog(getSupportFragmentManager());
    }

    @Override
    public void onMediaItemAction(int posImageAdapter, int posMediaItem, String imgPath, List<PublishMediaItem> mediaItems) {

    }

    /**
     * Type 0 previews just the clicked image, as a one-item list at index 0. Type 1 plays the item
     * as a video. Any other type is ignored.
     */
    @Override
    public void onMediaItemClick(int mediaType, int position, List<PublishMediaItem> mediaItems) {
        if (mediaType == 0) {
            List<String> items = new ArrayList<>();
            items.add(mediaItems.get(position).path);
            previewImages(0, items);
        } else if (mediaType == 1) {
            playVideo(mediaItems.get(position));
        }
    }

    /**
     * Only read and cleared by the spinner listener in setupVillageSpinner.
     */
    private boolean skipSpinnerSelect = true;
}
