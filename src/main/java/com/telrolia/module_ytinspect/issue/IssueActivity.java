/*
 * Collects one issue report, made of a description, photos or videos, a village pick and status
 * choices, and then either uploads it at once or saves it with a patrol, depending on the
 * "issue_upload_type" extra. onCreate attaches an IssuePresenter, builds the views, and has the
 * presenter load config, villages, actor steps and status groups. Public methods such as
 * showVillages, showActorButtons and showStatusGroups render those lists. Actor buttons and the
 * child screens that return through onActivityResult (codes 100, 101, 104 and 105) read the shared
 * fields villagerCode, areaCode and pointName and the static LocationService.currentLocation.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mvpview.StartView;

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
import com.telrolia.module_ytinspect.widget.slidebutton.SlideDrawableButton;
import com.telrolia.module_ytinspect.widget.spinner.MySpinner;
import com.telrolia.widget.view.AlphaButton;

import permission.PermissionActions;
import permission.PermissionListener;
import permission.PermissionRequester;

import com.telrolia.dialog.ConfirmDialog;

import entity.InspectIssue;

import issuelogic.IssuePresenter;
import issuelogic.VillageSpinnerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

import tools.TimeUtils;

import app.util.DateUtils;
import utils.FileUtils;
import utils.GpsUtils;

/**
 * Desc: 问题上报 界面
 */
@Route(path = "/ytinspect/issue")
public class IssueActivity extends BaseAMapActivity<IssuePresenter> implements StartView, View.OnClickListener, MediaGridAdapter.CheckedChangeListener, SlideDrawableButton.OnCheckedListener, StatusGroupAdapter.OnMediaItemClickListener {
    /**
     * Mirrors the slide button through onCheckedChangeListener and is handed unchanged to every
     * saveIssue call.
     */
    private boolean checked = false;
    /**
     * Stays null until the user makes a real spinner pick; onAddClick refuses to add media while
     * it is null.
     */
    private String villagerCode; //片区编码
    private String areaCode; //区域编码
    /**
     * Overwritten in initData by the "process_type" extra, which yields null when the extra is
     * absent.
     */
    private String processType = "问题上报";

    private TextView timeView;
    private TextView mediaRequiredView;

    private EditText descEdit;
    private MySpinner pointSpinner;

    private MediaGridAdapter mediaAdapter;
    private StatusGroupAdapter statusAdapter;

    /**
     * Comes from the intent and is passed to saveIssue and to startLocationService.
     */
    private String localInspectId; //本地巡检ID

    /**
     * Set once in initData; shown in timeView and passed to saveIssue as the report's start.
     */
    private long startTime;

    /**
     * Decides every submit branch: "direct_upload" calls presenter.uploadIssue, while any other
     * value calls presenter.saveIssue.
     */
    private String uploadType = "direct_upload"; //默认为直接上传
    private String pointName;
    /**
     * Lets the spinner's first onItemSelected call be ignored, so no village is recorded without a
     * user choice.
     */
    private boolean firstSelection = true; //是否第一次选择片区
    /**
     * Snapshot taken in onCreate; when a location already exists, this screen neither starts nor
     * stops the location service.
     */
    private boolean hasLocation = false; //是否已有定位

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to "direct_upload", so uploadType is never null and the later
        // equals calls are safe from null.
        uploadType = getIntent().getStringExtra("issue_upload_type") == null
                ? "direct_upload"
                : getIntent().getStringExtra("issue_upload_type");
        hasLocation = LocationService.currentLocation != null;
        // Only direct upload asks for location here; in save mode the screen uses whatever
        // location LocationService already holds.
        if (uploadType.equals("direct_upload")) {
            requestLocationPermission();
        }
        // The presenter has to be attached before initData, because initData calls it straight
        // away.
        presenter = new IssuePresenter();
        presenter.attachView(this);
        // initView has to run first, because initData writes into timeView, which initView looks
        // up.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Stops the service only when this screen may have started it, which is direct upload with
        // no location at creation, matching the condition in requestLocationPermission.
        if (uploadType.equals("direct_upload") && !hasLocation) {
            stopLocationService();
        }
        statusAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Any media, any typed text or a changed status asks for confirmation; when statusAdapter
        // has not been built yet, null is passed to hasStatusChanged.
        if (mediaAdapter.getMediaList().size() != 0 || !TextUtils.isEmpty(descEdit.getText())
                || presenter.hasStatusChanged(statusAdapter == null ? null : statusAdapter.getData())) {
            confirmQuit();
        } else {
            exitPage();
        }
    }

    public void exitPage() {
        // On Lollipop and later the screen closes with its exit transition. Older versions call
        // super.onBackPressed, which bypasses this class's override and so cannot raise the quit
        // prompt again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    //创建View
    private void initView() {
        setContentView(R.layout.ytinspect_activity_issue);
        // A non-empty "issue_record_title" extra replaces the default title string.
        String title = getIntent().getStringExtra("issue_record_title");
        if (!TextUtils.isEmpty(title)) {
            setupTopBar(title);
        } else {
            setupTopBar(getString(R.string.ytinspect_issue_title));
        }

        timeView = findViewById(R.id.tvTime);
        descEdit = findViewById(R.id.etDesc);

        mediaRequiredView = findViewById(R.id.tvNeedMedia);

        pointSpinner = findViewById(R.id.spPoint);
        // The media grid is set up here so that mediaAdapter exists before onBackPressed or
        // onActivityResult read it.
        initMediaList();
    }

    //初始化数据
    private void initData() {
        startTime = TimeUtils.currentTime();
        localInspectId = getIntent().getStringExtra("localInspectId");

        // The date is formatted with an empty pattern, so the output depends on how DateUtils
        // handles that.
        timeView.setText(DateUtils.format(new Date(startTime), ""));

        processType = getIntent().getStringExtra("process_type");
        presenter.loadIssueConfig();
        // Missing "lgtd" and "lttd" extras default to 0, and those zeros are passed to
        // loadVillages unchanged.
        presenter.loadVillages(getIntent().getDoubleExtra("lgtd", 0), getIntent().getDoubleExtra("lttd", 0));
        presenter.loadIssueActors(processType);
        presenter.loadStatusGroups();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Code 101 comes back from RecordActivity (startRecord) as one item that carries its own
        // type and path.
        if (requestCode == 101) {
            PublishMediaItem media = new PublishMediaItem();
            media.type = data.getIntExtra("type", 0);
            media.path = data.getStringExtra("path");

            mediaAdapter.addMedia(media);
        } else if (requestCode == 100) {
            // Code 100 returns a list of picked paths.
            ArrayList<PublishMediaItem> resList = new ArrayList<>();

            ArrayList<String> picString = data.getStringArrayListExtra("result");

            final int size = picString.size();

            // An empty pick changes nothing.
            if (size == 0) {
                return;
            }

            for (int i = 0; i < size; i++) {
                String imp = picString.get(i);
                PublishMediaItem pmi = new PublishMediaItem();

                // The type is chosen by substring, so "/x/a.mp4" gives type 1 (video) and
                // "/x/b.jpg" gives type 0 (image). Any path containing ".mp4" anywhere counts as
                // video.
                if (imp.contains(".mp4")) { //视频文件
                    pmi.path = imp;
                    pmi.type = 1;
                } else { //图片文件
                    pmi.path = imp;
                    pmi.type = 0;
                }

                resList.add(pmi);
            }
            mediaAdapter.addMediaList(resList);
        } else if (requestCode == 104) {
            String assignResult = data.getStringExtra("assign_result");
            // Actor "100" with the assignee returned under 104: sent at once for direct upload (as
            // "200" is), otherwise saved with the patrol.
            if (uploadType.equals("direct_upload")) {
                // Status data is sent as its toString() form, or as "" when no status list was
                // shown.
                presenter.uploadIssue("100", villagerCode, mediaAdapter.getMediaList(), LocationService.currentLocation, areaCode, pointName,
                        statusAdapter == null ? "" : statusAdapter.getData().toString(), descEdit.getText().toString(), "", 0, null, assignResult);
                return;
            }
            presenter.saveIssue(processType, "100",
                    assignResult, localInspectId, LocationService.currentLocation, startTime, statusAdapter != null ? statusAdapter.getData() : null,
                    descEdit.getText().toString(), mediaAdapter.getMediaList(), checked, villagerCode, pointName, areaCode);
        } else if (requestCode == 105) {
            // Code 105 returns the deal-now time (0 if missing), its description and its files.
            // These are uploaded together with the report under actor "201".
            long time = data.getLongExtra("dealnow_time", 0);
            String desc = data.getStringExtra("dealnow_desc");
            ArrayList<PublishMediaItem> items = data.getParcelableArrayListExtra("dealnow_file_list");
            //提交问题
            presenter.uploadIssue("201", villagerCode, mediaAdapter.getMediaList(), LocationService.currentLocation, areaCode, pointName,
                    statusAdapter == null ? "" : statusAdapter.getData().toString(), descEdit.getText().toString(), desc, time, items, null);
        }
    }

    /**
     * 处置问题
     */
    public void handleSubmitResult(InspectIssue inspectIssue, String type) {
        // "201" means the issue is handled on the spot, so the deal-now screen opens with the
        // returned issueId. Any other type simply closes this screen.
        if (type.equals("201")) { //要立即处置
            openDealnow(inspectIssue.issueId, uploadType);
        } else {
            finish();
        }
    }

    //退出
    public void confirmQuit() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(getString(R.string.ytinspect_common_quit_edit))
                .setButtons(getString(R.string.base_ok), getString(R.string.base_cancel))
                .setOnButtonClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the page first and then dismisses the dialog captured from the
                        // enclosing method.
                        exitPage();
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).showDialog(getSupportFragmentManager());
    }

    /**
     * Intentionally does nothing; media changes reach this screen through onAddClick and
     * onMediaItemClick.
     */
    @Override
    public void onItemsSelected(List<String> mediaList) {
    }

    public void updatePhotoLabel(int mediaCount) {
        // With a count of 0 the plain label is shown. Any other count appends a red asterisk
        // through Html.fromHtml, for example 2 gives the label followed by a red "*".
        if (mediaCount == 0) {
            mediaRequiredView.setText(getString(R.string.ytinspect_photo));
        } else {
            mediaRequiredView.setText(Html.fromHtml(getString(R.string.ytinspect_photo) + "<font color='#fc0d1b'>*</font>"));
        }
    }

    /**
     * 展示问题状态列表
     */
    public void showStatusGroups(JSONArray statusList) {
        ExpandableListView epdlvGroups = findViewById(R.id.epdlvStatusGroups);
        // The adapter is created once and reused, so later calls only replace its data.
        if (statusAdapter == null) {
            statusAdapter = new StatusGroupAdapter();
        }
        statusAdapter.setData(statusList); //展示父项(问题状态：事件类型)
        statusAdapter.setListener(this);
        epdlvGroups.setAdapter(statusAdapter);
        /*
          默认展开选中项
         */
        for (int i = 0; i < statusAdapter.getGroupCount(); i++) {
            // Group i of the adapter is matched to element i of statusList, and a group is
            // expanded when that object's "isExpand" flag is true.
            if (statusList.optJSONObject(i).optBoolean("isExpand")) {
                epdlvGroups.expandGroup(i, true); //展开该父项
            }
        }
    }

    /**
     * 展示巡检点列表：片区下拉框
     */
    @SuppressWarnings("ConstantConditions")
    public void showVillages(final List<VillageBean.VillageData> villages) {
        pointSpinner.setAdapter(new VillageSpinnerAdapter(this, villages));
        pointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection callback after setAdapter hides the shown item and records
                // nothing, so the spinner looks empty and villagerCode stays null until the user
                // picks a village.
                if (firstSelection) {
                    firstSelection = false;
                    view.setVisibility(View.INVISIBLE);
                    return;
                } else if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                // All three fields come from the same position, keeping village code, area code
                // and name consistent with each other.
                villagerCode = villages.get(position).getVillagerCode();
                areaCode = villages.get(position).getAreaCode();
                pointName = villages.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 拼接流程按钮
     */
    public void showActorButtons(List<IssueActorBean.DataBean> beans) {
        LinearLayout botLayout = findViewById(R.id.botLayout);
        int size = beans.size();
        // The weight sum equals the button count and each button gets weight 1, so with 3 actors
        // each button takes a third of the bar.
        botLayout.setWeightSum(size);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < size; i++) {
            IssueActorBean.DataBean dataBean = beans.get(i);

            LinearLayout llFlow = (LinearLayout) inflater.inflate(R.layout.ytinspect_item_flow, null, false);

            Button btn = (AlphaButton) llFlow.findViewById(R.id.btnFlowAction);
            btn.setText(dataBean.getOption());
            // The bean is stored as the tag so that actorClickListener can read its id and data.
            btn.setTag(dataBean);
            btn.setOnClickListener(actorClickListener);

            // The last button hides its separator, so no divider trails after the final action.
            if (i == size - 1) {
                llFlow.findViewById(R.id.vSep).setVisibility(View.GONE);
            }

            // 每个流程按钮的布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1
            );

            botLayout.addView(llFlow, params);
        }
    }

    private void initMediaList() {
        RecyclerView rv = findViewById(R.id.recMediaList);
        rv.setHasFixedSize(true);
        // Media are shown in a three-column grid.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setNestedScrollingEnabled(false);

        // The adapter starts with no media, and the screen registers as its listener to receive
        // add, click and checked events.
        mediaAdapter = new MediaGridAdapter(null, true, true);
        mediaAdapter.setListener(this);
        rv.setAdapter(mediaAdapter);
    }

    private void setupTopBar(String title) {
        Toolbar topBar = findViewById(R.id.topBar);
        // The back arrow goes through onClick into onBackPressed, so it gets the same
        // unsaved-changes prompt.
        topBar.findViewById(R.id.imgBack).setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        setSupportActionBar(topBar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onAddClick() {
        // Media cannot be added before a village is chosen; the user is told why and the picker
        // does not open.
        if (villagerCode == null) {
            showMessage(getString(R.string.ytinspect_issue_no_area_code));
            return;
        }
        presenter.chooseMedia();
    }

    @Override
    public void onMediaItemClick(int add, int position, List<PublishMediaItem> list) {
        // Type 0 previews that one image as a single-item list at index 0. Type 1 plays the item
        // as a video. Any other value does nothing.
        if (add == 0) {
            List<String> res = new ArrayList<>();
            res.add(list.get(position).path);
            openImagePreview(0, res);
        } else if (add == 1) {
            openVideo(list.get(position));
        }
    }

    /**
     * Left empty, so item actions from the status list have no effect on this screen.
     */
    @Override
    public void onMediaItemAction(int add, int position, String url, List<PublishMediaItem> list) {

    }

    @Override
    public void onCheckedChangeListener(boolean isChecked) {
        checked = isChecked;
    }

    private void openImagePreview(int position, List<String> urlList) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_POSITION, position); //选中图片的索引
        ArrayList<Image> images = new ArrayList<>();
        // Each path becomes an Image whose name is the file name taken from that path.
        for (String url : urlList) {
            Image image = new Image();
            image.name = FileUtils.getFileName(url);
            image.path = url;
            images.add(image);
        }
        intent.putExtra(ImagePreviewActivity.EXTRA_IMAGES, images);
        startActivity(intent);
    }

    private void openVideo(PublishMediaItem item) {
        Log.d("TAG", "准备跳转到视频:" + item);

        Intent intent = new Intent(IssueActivity.this, VideoActivity.class);
        intent.putExtra("url", item.path);
        intent.putExtra("title", "");
        startActivity(intent);
    }

    private void openAppSettings() {
        PermissionRequester.with(this).runtime().setting()
                .onComeback(new PermissionActions.Action() {
                    @Override
                    public void onAction() {
                        requestLocationPermission();
                    }
                }).start();
    }


    /**
     * 进入问题处置界面
     */
    private void openDealnow(String issueId, String type) {
        Intent intent = new Intent(IssueActivity.this, DealnowActivity.class);
        intent.putExtra("issue_id", issueId);
        intent.putExtra("issue_upload_type", type);
        intent.putExtra("inspect_point_name", pointName);
        // In direct upload the deal-now screen reports back with code 105, and the upload happens
        // then. Otherwise the deal-now screen takes over and this screen closes.
        if (type.equals("direct_upload")) {
            startActivityForResult(intent, 105);
        } else {
            startActivity(intent);
            finish();
        }
    }

    // 流程按钮点击回调
    private View.OnClickListener actorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every actor action requires a current location; without one, only a toast is shown.
            AMapLocation location = LocationService.currentLocation;
            if (location != null) {
                IssueActorBean.DataBean tag = (IssueActorBean.DataBean) v.getTag();
                String actor = tag.getId();
                // A button whose bean has no id cannot be routed, so the user gets an error toast
                // instead.
                if (actor == null) {
                    showToast(getString(R.string.ytinspect_issue_actor_error_tips));
                    return;
                }

                // Actor "100" opens the assign page with the step's people; the pick comes back as
                // request 104.
                if (actor.equals("100")) {
                    // The step's people list goes to the assign page as its String.valueOf form
                    // under "actors".
                    startActivityForResult(new Intent(IssueActivity.this, com.telrolia.module_ytinspect.assign.AssignActivity.class)
                            .putExtra("actors", String.valueOf(tag.getData())), 104);
                } else if (actor.equals("200")) {
                    // Actor "200" submits the report with no assignee and no deal-now data.
                    if (uploadType.equals("direct_upload")) {
                        presenter.uploadIssue(actor, villagerCode,
                                mediaAdapter.getMediaList(), location,
                                areaCode, pointName, statusAdapter == null ? "" : statusAdapter.getData().toString(),
                                descEdit.getText().toString(), "", 0, null, null);
                    } else {
                        presenter.saveIssue(
                                processType, actor, null,
                                localInspectId, location, startTime,
                                statusAdapter != null ? statusAdapter.getData() : null,
                                descEdit.getText().toString(),
                                mediaAdapter.getMediaList(), checked,
                                villagerCode, pointName, areaCode);
                    }
                } else if (actor.equals("201")) { //立即处置
                    // For actor "201" in direct upload, the deal-now details are collected first
                    // with no issue id yet, and the upload waits for code 105. In save mode the
                    // report is saved directly under "201".
                    if (uploadType.equals("direct_upload")) {
                        openDealnow(null, uploadType);
                    } else {
                        presenter.saveIssue(processType, actor, null, localInspectId, location, startTime,
                                statusAdapter != null ? statusAdapter.getData() : null,
                                descEdit.getText().toString(), mediaAdapter.getMediaList(), checked,
                                villagerCode, pointName, areaCode);
                    }
                }
            } else {
                showToast("定位点获取失败，请退出重试！");
            }
        }
    };

    private void requestLocationPermission() {
        PermissionRequester.with(this).runtime().permission("android.permission.ACCESS_FINE_LOCATION")
                .onGranted(new PermissionListener<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The service starts only when no location existed at creation, which
                        // matches the stop condition in onDestroy.
                        if (!hasLocation) {
                            startLocationService(localInspectId);
                        }
                    }
                })
                .onDenied(new PermissionListener<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The app name is passed twice because the tip string takes it in two
                        // places.
                        showPermissionDeniedDialog(String.format(getString(R.string.base_locate_permission_denied_tips),
                                GpsUtils.getAppName(IssueActivity.this), GpsUtils.getAppName(IssueActivity.this)));
                    }
                })
                .start();
    }

    private void showPermissionDeniedDialog(String tips) {
        ConfirmDialog dialog = new ConfirmDialog();
        // The dialog cannot be dismissed by back or by an outside touch, so the user has to choose
        // cancel or settings.
        dialog.setCancelable(false);
        dialog.setCancelOnTouchOutside(false);
        dialog.setMessage(tips).setButtons(getString(R.string.base_btn_text_denied_cancel), getString(R.string.base_btn_text_denied_setting))
                .setOnButtonClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dialog is dismissed before the settings page opens; the re-request
                        // then happens in openAppSettings when the user returns.
                        openAppSettings();
                    }
                }).showDialog(getSupportFragmentManager());
    }

    public void startRecord(int type) {
        //点击开始录制
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("state", type);
        AMapLocation currentLocation = LocationService.currentLocation;
        // The watermark text is added only when a location is known; otherwise the recorder gets
        // no "watermarkText" extra.
        if (currentLocation != null) {
            intent.putExtra("watermarkText", getString(R.string.ytinspect_water_mark_text, pointName,
                    DateUtils.format(new Date(), "HH:mm  yyyy.MM.dd"),
                    currentLocation.getLongitude(), currentLocation.getLatitude(), currentLocation.getCity(),
                    currentLocation.getCity() + currentLocation.getDistrict() + currentLocation.getPoiName()));
        }
        // CLEAR_TOP is set on the recorder intent before it starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The recorded file returns as code 101 and is added as a single media item.
        startActivityForResult(intent, 101);
    }

    public void showMessage(CharSequence message) {
        // No dialog is shown once the screen is finishing or destroyed, because the fragment
        // manager must not receive a dialog at that point.
        if (!isFinishing() && !isDestroyed()) {
            new ConfirmDialog().setMessage(message.toString()).setButtons("确定").showDialog(getSupportFragmentManager());
        }
    }
}
