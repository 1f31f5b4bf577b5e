/*
 * Screen for opening a work order: it records a start time and the last known location, lets the
 * user attach photos or videos, write a description and pick tags, then submits through
 * IssuePresenter2. onCreate creates and attaches the presenter, initView wires the toolbar, fields
 * and MediaAdapter grid, and initData starts the presenter's loads. Recorded or picked videos are
 * compressed before they reach the adapter. An actor button either submits directly or, for id
 * "100", first opens AssignActivity (request 104), whose result triggers the submit;
 * handleSubmitResult then finishes or moves on to DealnowActivity.
 */
package com.telrolia.module_tornezo.issue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppContext;
import app.common2.ImageUtils2;
import app.river.track.DecimalUtils;
import app.river.track.ServerTime;
import app.callback.IntCallback;
import app.tornezo.issue.IssuePresenter2;
import app.tornezo.issue.TagListAdapter;
import dialog.ItemPickerDialog;
import dialog.MessageDialog;
import gallery.PictureGallery;
import media.MediaItemWrapper;
import androidx.core.content.IntentCompat;
import app.baseview.BaseView2;
import com.telrolia.module_tornezo.database.entity.InspectIssue;
import compress.MediaCompressCallback;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.preview.ImagePreviewActivity;
import com.telrolia.ecloudbase.record.RecordActivity;
import com.telrolia.ecloudbase.video.VideoActivity;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.api.bean.IssueActorBean;
import com.telrolia.module_tornezo.api.bean.PublishMediaItem;
import com.telrolia.module_tornezo.assign.AssignActivity;
import com.telrolia.module_tornezo.dealnow.DealnowActivity;
import com.telrolia.module_tornezo.service.LocationService;
import com.telrolia.videocompress.VideoCompressor;
import com.telrolia.widget.view.AlphaButton;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import app.util.DateUtils;
import storage.ParcelFileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开启工单界面
 */
public class IssueActivity extends BaseActivity<IssuePresenter2> implements BaseView2, View.OnClickListener, MediaAdapter.MediaActionListener {

    /**
     * Set once in initView; timeView shows startTime and requiredView carries the label that
     * updateRequiredMark may mark with a red asterisk.
     */
    public TextView timeView;
    public TextView addressView;
    public EditText descriptionEdit;
    public TextView requiredView;

    /**
     * mediaAdapter exists from initRecyclerView on, while actorAdapter stays null until the first
     * setActorData call, which is why onBackPressed and the actor listener check it for null.
     */
    public MediaAdapter mediaAdapter;
    public TagListAdapter actorAdapter;

    /**
     * Same object as LocationService.lastLocation (null when no fix is known), so setAddress
     * writes the address into that shared object too.
     */
    public AMapLocation location;
    /**
     * Server time in milliseconds, captured once in initData and sent with every submit, so it
     * reflects when the form was opened rather than when it was submitted.
     */
    public long startTime;

    /**
     * Taken from the launching intent's "localInspectId" extra and only passed through to
     * submitIssue.
     */
    public String localInspectId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed returns are ignored, leaving the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the one openRecord uses for RecordActivity.
            if (requestCode == 1) {
                MediaItemWrapper mediaItemWrapper = IntentCompat.getParcelableExtra(data, "mediaItemWrapper", MediaItemWrapper.class);

                if (mediaItemWrapper != null) {
                    // Type 0 items go straight into the grid; any other type takes the video path
                    // below.
                    if (mediaItemWrapper.getType() == 0) {
                        PublishMediaItem item = new PublishMediaItem();
                        item.path = mediaItemWrapper.getPath();
                        item.type = mediaItemWrapper.getType();
                        mediaAdapter.addItem(item);
                    } else {
                        PublishMediaItem item = new PublishMediaItem();
                        item.path = mediaItemWrapper.getPath();
                        item.type = mediaItemWrapper.getType();
                        //生成缩略图
                        File thumbImageFile = new File(AppContext.getApplication().getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                        if (!thumbImageFile.exists()) {
                            thumbImageFile.getAbsoluteFile().getParentFile().mkdirs();
                        }
                        ParcelFileDescriptor pfd = ParcelFileProvider.getInstance().openFileDescriptor(AppContext.getApplication(), mediaItemWrapper.getPath());
                        // A thumbnail is written only when the descriptor opened and
                        // canDetectErrors returns false; otherwise the item is added without
                        // thumbPath.
                        if (pfd != null && !pfd.canDetectErrors()) {
                            Bitmap thumbBitmap = ImageUtils2.getVideoFrame(pfd);
                            ImageUtils2.saveBitmapAsJpeg(thumbBitmap, thumbImageFile.getAbsolutePath());
                            item.thumbImagePath = thumbImageFile.getAbsolutePath();
                        }
                        // Closed whenever it was opened, whether or not a thumbnail was made.
                        if (pfd != null) {
                            ImageUtils2.closeQuietly(pfd);
                        }
                        // On failure the uncompressed item is still added, so a recording is never
                        // dropped because compression failed.
                        compressMedia(item, new MediaCompressCallback() {
                            @Override
                            public void onSuccess(PublishMediaItem compressedMediaItem) {
                                mediaAdapter.addItem(compressedMediaItem);
                            }

                            @Override
                            public void onFailure() {
                                mediaAdapter.addItem(item);
                            }
                        });
                    }
                }
            } else if (requestCode == 104) {
                // Request 104 comes from openAssignActivity; the assignment result is submitted
                // with the fixed actor id "100" plus the current form contents.
                String assignResult = data.getStringExtra("assign_result");

                presenter.submitIssue("100", assignResult, localInspectId, location, startTime, actorAdapter.getGroups(), descriptionEdit.getText(),
                        mediaAdapter.getItemList());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede initView and initData, since initData and fillLocation call into the
        // presenter.
        presenter = new IssuePresenter2();
        presenter.attachView(this);

        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.f);

        initToolbar(getString(R.string.v));
        timeView = findViewById(R.id.A0);
        addressView = findViewById(R.id.d0);
        descriptionEdit = findViewById(R.id.s);
        requiredView = findViewById(R.id.o0);

        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView mediaRecyclerView = findViewById(R.id.T);

        mediaRecyclerView.setHasFixedSize(true);

        // Three-column grid; nested scrolling is off so the grid moves with the surrounding page
        // instead of scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mediaRecyclerView.setLayoutManager(layoutManager);
        mediaRecyclerView.setNestedScrollingEnabled(false);
        // Passing null makes the adapter create its own empty list; both flags on give delete
        // buttons and the add tile.
        mediaAdapter = new MediaAdapter(null, true, true);
        mediaAdapter.setListener(this);
        mediaRecyclerView.setAdapter(mediaAdapter);
    }

    private void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.b0);
        // The toolbar's back view goes through onClick to onBackPressed, so it gets the same
        // discard confirmation as the system back key.
        toolbar.findViewById(R.id.w).setOnClickListener(this);
        ((TextView) findViewById(R.id.B0)).setText(title);

        setSupportActionBar(toolbar);
    }

    private void initData() {
        startTime = ServerTime.currentTime();
        localInspectId = getIntent().getStringExtra("localInspectId");
        timeView.setText(DateUtils.format(new Date(startTime), ""));
        // Runs before the presenter loads; it needs timeView and addressView already bound by
        // initView.
        fillLocation();

        presenter.loadActors();
        presenter.loadIssueTypes();

        presenter.applyMediaNeed();
    }

    public final void fillLocation() {
        location = LocationService.lastLocation;
        // Without a known fix, location stays null and the address field stays empty.
        if (location == null) return;

        if (!TextUtils.isEmpty(location.getAddress())) {
            setAddress(location.getAddress());
        } else {
            // Formatted coordinates, e.g. "lat,lng", act as the address until a reverse-geocode
            // request is made for the same point.
            setAddress(DecimalUtils.formatCoordinate(location.getLatitude()) + "," + DecimalUtils.formatCoordinate(location.getLongitude()));
            presenter.reverseGeocode(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onAddClick() {
        // When the presenter allows the album, a two-option picker is shown; otherwise the
        // presenter chooses the capture path directly.
        if (presenter.isShowAlbum()) {
            showPhotoOptions();
        } else {
            presenter.applyMediaType();
        }
    }

    @Override
    public void onMediaRemoved(int mediaType, int position, String mediaPath, List<PublishMediaItem> items) {

    }

    @Override
    public void onMediaClicked(int mediaType, int position, List<PublishMediaItem> items) {
        // Type 0 opens the image preview with just the tapped image (index 0 of a one-item list);
        // type 1 plays the video; other types do nothing.
        if (mediaType == 0) {
            List<String> images = new ArrayList<>();
            images.add(items.get(position).path);
            openImagePreview(0, images);
        } else if (mediaType == 1) {
            startVideo(items.get(position));
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when there is no media, the description is empty and no tag
        // is selected; any entered data brings up the confirm dialog.
        if (mediaAdapter.getItemList().size() == 0 && TextUtils.isEmpty(descriptionEdit.getText()) && !presenter.hasSelectedTag(actorAdapter == null ? null : actorAdapter.getGroups())) {
            exitActivity();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.w) {
            onBackPressed();
        }
    }

    public void setActorButtons(List<IssueActorBean.DataBeanXX> dataBeanList) {
        LinearLayout llActor = findViewById(R.id.i);

        int size = dataBeanList.size();

        // Weight sum equals the button count and each child gets weight 1, so e.g. three actors
        // each take a third of the row.
        llActor.setWeightSum(size);

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < size; i++) {
            IssueActorBean.DataBeanXX bean = dataBeanList.get(i);

            // Inflated without a parent, so the layout params are supplied explicitly when the
            // child is added.
            LinearLayout llChild = (LinearLayout) inflater.inflate(R.layout.x, null, false);

            AlphaButton abActor = llChild.findViewById(R.id.l);
            abActor.setText(bean.getOption());
            // The bean is stored as the tag so actorClickListener can read its id and data back.
            abActor.setTag(bean);
            abActor.setOnClickListener(actorClickListener);

            boolean isLast = i == size - 1;

            if (isLast) {
                // Only the last child hides its F0 view.
                llChild.findViewById(R.id.F0).setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

            llActor.addView(llChild, lp);

        }
    }

    public void setActorData(JSONArray obj) {
        ExpandableListView actorListView = findViewById(R.id.r);

        if (actorAdapter == null) {
            actorAdapter = new TagListAdapter();
        }

        actorAdapter.setGroups(obj);

        actorListView.setAdapter(actorAdapter);

        //展开标记了isExpand的分组
        for (int i = 0; i < actorAdapter.getGroupCount(); i++) {
            JSONObject group = obj.optJSONObject(i);
            if (group.optBoolean("isExpand")) {
                actorListView.expandGroup(i, true);
            }
        }
    }

    public void updateRequiredMark(int distanceInfo) {
        // Zero shows the plain label; any other value appends a red asterisk via HTML.
        if (distanceInfo == 0) {
            requiredView.setText(getString(R.string.B));
        } else {
            requiredView.setText(Html.fromHtml(getString(R.string.B) + "<font color='#fc0d1b'>*</font>"));
        }
    }

    public void handleSubmitResult(InspectIssue issue, String nextState) {
        // State "300" hands off to the deal screen for this issue; any other state just closes the
        // form.
        if (nextState.equals("300")) {
            openDealnow(issue.id);
        } else {
            finish();
        }
    }

    public void setAddress(String address) {
        // Writes through to the shared location object, so the address is also stored on
        // LocationService.lastLocation.
        location.setAddress(address);
        addressView.setText(address);
    }

    public void compressMedia(PublishMediaItem item, MediaCompressCallback callback) {
        // Output goes into a "compress" folder under the first external media directory.
        File tmpDir = new File(AppContext.getApplication().getExternalMediaDirs()[0], "compress");
        File outputFile = new File(tmpDir, "" + DateUtils.format(new Date(), "") + "");

        VideoCompressor.compress(this, item.path, outputFile.getAbsolutePath(), new VideoCompressor.CompressListener() {
            @Override
            public void onStart() {
                showLoadingDialog2();
            }

            @Override
            public void onSuccess() {
                hideLoadingDialog();
                // The same item is mutated to point at the compressed file, so callers holding it
                // (e.g. videoItems in showPictureSelector) see the new path.
                item.path = outputFile.getAbsolutePath();
                callback.onSuccess(item);
            }

            @Override
            public void onFailure() {
                // Both outcomes hide the loading dialog before the callback runs.
                hideLoadingDialog();
                Toast.makeText(IssueActivity.this, "", Toast.LENGTH_SHORT).show();
                callback.onFailure();
            }

            @Override
            public void onProgress(float percent) {
            }
        });
    }

    public void showMessageDialog(CharSequence title) {
        // Skips showing the dialog once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        new MessageDialog().setTitle(title.toString()).setMessage("").show(getSupportFragmentManager());
    }

    public void exitActivity() {
        finishAfterTransition();
    }

    public void openRecord(int type) {
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("state", type);
        // Request code 1 routes the recording back into the first branch of onActivityResult; the
        // "state" extra carries the requested type.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1);
    }

    /**
     * 显示相册选择dialog
     */
    private void showPhotoOptions() {
        ItemPickerDialog itemPickerDialog = new ItemPickerDialog();
        // Option 0 hands back to the presenter's media choice and option 1 opens the gallery; the
        // picker is dismissed after either choice.
        itemPickerDialog.setItems(new CharSequence[]{getString(R.string.G), getString(R.string.F)}).setOnItemClickListener(new IntCallback() {
            @Override
            public void onValue(int value) {
                if (value == 0) {
                    presenter.applyMediaType();
                } else if (value == 1) {
                    //启动图片选择器
                    showPictureSelector();
                }

                itemPickerDialog.dismiss();
            }
        }).show(getSupportFragmentManager());
    }

    /**
     * 显示图片选择器
     */
    private void showPictureSelector() {
        List<LocalMedia> selectedImage = new ArrayList<>();

        //将已选的图片放入picture选择器
        for (String path : mediaAdapter.getPaths()) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setRealPath(path);
            selectedImage.add(media);
        }

        PictureGallery.getInstance().openGalleryFromActivity(this, true, false, 9, 0, selectedImage, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> selectList) {
                ArrayList<PublishMediaItem> imageItems = new ArrayList<>();
                ArrayList<PublishMediaItem> videoItems = new ArrayList<>();

                // A null MIME type counts as an image; any MIME type not starting with "image/"
                // counts as a video.
                for (LocalMedia localMedia : selectList) {
                    PublishMediaItem item = new PublishMediaItem();
                    int type = 0;
                    if (localMedia.getMimeType() != null) {
                        if (!localMedia.getMimeType().startsWith("image/")) {
                            type = 1;
                        }
                    }
                    item.path = localMedia.getPath();
                    item.type = type;
                    if (type == 0) {
                        imageItems.add(item);
                    } else if (type == 1) {
                        videoItems.add(item);
                    }
                }

                if (!videoItems.isEmpty()) {
                    // One-element array so the anonymous callbacks can increment it; success and
                    // failure both count, so with 2 videos the grid is rebuilt after the second
                    // callback whichever finishes last.
                    final int[] finishedCount = {0};

                    for (int i = 0; i < videoItems.size(); i++) {
                        PublishMediaItem videoItem = videoItems.get(i);
                        compressMedia(videoItem, new MediaCompressCallback() {
                            @Override
                            public void onSuccess(PublishMediaItem compressedMediaItem) {
                                finishedCount[0]++;

                                if (finishedCount[0] == videoItems.size()) {
                                    ArrayList<PublishMediaItem> mergeList = new ArrayList<>();
                                    mergeList.addAll(imageItems);
                                    mergeList.addAll(videoItems);
                                    // Images come first, then videos, each in selection order,
                                    // replacing the adapter's whole list.
                                    mediaAdapter.setItems(mergeList);
                                }
                            }

                            @Override
                            public void onFailure() {
                                finishedCount[0]++;

                                if (finishedCount[0] == videoItems.size()) {
                                    ArrayList<PublishMediaItem> mergeList = new ArrayList<>();
                                    mergeList.addAll(imageItems);
                                    mergeList.addAll(videoItems);
                                    mediaAdapter.setItems(mergeList);
                                }
                            }
                        });
                    }
                } else {
                    // With no videos there is nothing to wait for, so the list is applied at once.
                    ArrayList<PublishMediaItem> mergeList = new ArrayList<>();
                    mergeList.addAll(imageItems);
                    mergeList.addAll(videoItems);
                    mediaAdapter.setItems(mergeList);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 打开图片预览界面
     */
    private void openImagePreview(int index, List<String> imagePaths) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_POSITION, index);
        // The cast holds because callers here pass an ArrayList.
        intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_PATH_LIST, (ArrayList<String>) imagePaths);
        startActivity(intent);
    }

    /**
     * 打开待处理界面
     *
     * @param issueId 工单id
     */
    public final void openDealnow(String issueId) {
        Intent intent = new Intent(this, DealnowActivity.class);
        intent.putExtra("issue_id", issueId);
        startActivity(intent);
        // Finishing means back from the deal screen does not return to this form.
        finish();
    }

    private void startVideo(PublishMediaItem mediaItem) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("url", mediaItem.path);
        intent.putExtra("title", "");
        startActivity(intent);
    }

    public final void openAssignActivity(String actorName) {
        //判断输入
        if (!presenter.validateForm(actorAdapter.getGroups(), descriptionEdit.getText(), mediaAdapter.getItemList())) {
            return;
        }

        Intent intent = new Intent(this, AssignActivity.class);
        intent.putExtra("actors", actorName);
        // Request 104 is handled in onActivityResult, which submits with the returned assignment.
        startActivityForResult(intent, 104);
    }

    public void showExitDialog() {
        MessageDialog messageDialog = new MessageDialog();
        // The first button exits the screen, the second only closes the dialog and keeps the form.
        messageDialog.setTitle(getString(R.string.d)).setButtonTexts(getString(com.telrolia.ecloudbase.R.string.l), getString(com.telrolia.ecloudbase.R.string.b)).setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
                messageDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        }).show(getSupportFragmentManager());
    }

    public View.OnClickListener actorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IssueActorBean.DataBeanXX tag = (IssueActorBean.DataBeanXX) v.getTag();
            String nextActorId = tag.getId();

            // A button without an id only shows a toast and submits nothing.
            if (nextActorId == null) {
                showToast(getString(R.string.n));
                return;
            }

            // Id "100" needs an assignee first, so the bean's data is serialized to JSON for
            // AssignActivity; other ids submit at once with no assignment result.
            if (nextActorId.equals("100")) {
                openAssignActivity(new Gson().toJson(tag.getData()));
            } else {
                presenter.submitIssue(nextActorId, null, localInspectId, location, startTime, actorAdapter == null ? null : actorAdapter.getGroups(), descriptionEdit.getText(), mediaAdapter.getItemList());
            }
        }
    };
}
