/*
 * Screen for recording how one issue was handled: the user enters a description and attaches
 * photos or videos, and submit passes the issue id, text, start time and adapter items to
 * PublishPresenter. Media comes from the RecordActivity result on request code 1 and from the
 * local gallery picker. Every video is compressed before it reaches MediaGridAdapter, whose
 * addItem caps the list at nine. The adapter reports add, remove and click back through
 * MediaActionListener. Leaving the screen asks for confirmation once any text or media exists.
 */
package com.telrolia.module_tornezo.dealnow;

import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.IntentCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppContext;
import app.common2.ImageUtils2;

import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.preview.ImagePreviewActivity;
import com.telrolia.ecloudbase.record.RecordActivity;
import com.telrolia.ecloudbase.video.VideoActivity;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.api.bean.PublishMediaItem;
import com.telrolia.videocompress.VideoCompressor;
import com.telrolia.widget.view.AlphaButton;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import app.callback.IntCallback;
import compress.MediaCompressCallback;
import dialog.ItemPickerDialog;
import dialog.MessageDialog;
import gallery.PictureGallery;
import app.util.DateUtils;
import storage.ParcelFileProvider;
import media.MediaItemWrapper;
import app.tornezo.media.PublishPresenter;
import app.river.track.ServerTime;
import app.baseview.BaseView2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as PublishPresenter's view, as the click listener for the toolbar control and submit
 * button, and as the grid's media listener.
 */
public class DealnowActivity extends BaseActivity<PublishPresenter>
        implements BaseView2, View.OnClickListener, MediaGridAdapter.MediaActionListener {

    public EditText descriptionInput;  // 内容输入框
    public TextView dateView;          // 日期显示文本
    public AlphaButton submitButton;   // 提交按钮
    public TextView requiredLabel;     // 照片必填标识

    public MediaGridAdapter mediaAdapter;  // 媒体列表适配器
    public String issueId;                 // 当前问题ID
    /**
     * Server time taken once when the screen opens; it is shown in dateView and sent unchanged
     * with the submission.
     */
    public long startTime;                 // 开始时间戳

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to exist and be attached before initData runs, because initData calls
        // applyMediaQuality on it.
        this.presenter = new PublishPresenter();
        presenter.attachView(this);
        // initView must come first, since initData writes into dateView.
        initView();
        initData();
    }

    private void initData() {
        startTime = ServerTime.currentTime();
        // null when the launching intent has no issue_id extra; the value is passed to
        // submitPublish as it is.
        issueId = getIntent().getStringExtra("issue_id");
        dateView.setText(DateUtils.format(new Date(startTime), ""));
        presenter.applyMediaQuality();
    }

    private void initView() {
        setContentView(R.layout.d);
        requiredLabel = findViewById(R.id.o0);
        setupToolbar("");
        dateView = findViewById(R.id.A0);
        descriptionInput = findViewById(R.id.s);
        submitButton = findViewById(R.id.b);
        submitButton.setOnClickListener(this);
        setupRecycler();
    }

    private void setupRecycler() {
        RecyclerView recyclerView = findViewById(R.id.T);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);

        // A null list makes the adapter start empty; deletion is enabled and the add tile is
        // shown.
        mediaAdapter = new MediaGridAdapter(null, true, true);
        mediaAdapter.setListener(this);
        recyclerView.setAdapter(mediaAdapter);
    }

    private void setupToolbar(String iv) {
        Toolbar toolbar = findViewById(R.id.b0);
        toolbar.findViewById(R.id.e0).setOnClickListener(this);
        ((TextView) findViewById(R.id.B0)).setText(iv);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onAddClick() {
        // When isAutoSubmit is true, a picker offers the presenter's media path (index 0) or the
        // local gallery (index 1); otherwise the presenter path runs directly.
        if (presenter.isAutoSubmit()) {
            showAddDialog();
        } else {
            presenter.applyMediaType();
        }
    }

    /** 删除媒体 */
    @Override
    public void onMediaRemoved(int mediaType, int position, String filePath, List<PublishMediaItem> mediaUrls) {

    }

    /** 预览图片或播放视频 */
    @Override
    public void onMediaClick(int mediaType, int position, List<PublishMediaItem> mediaUrls) {
        // An image opens the preview with only the tapped path, at index 0. A video is played. Any
        // other type is ignored.
        if (mediaType == 0) {
            List<String> imagePaths = new ArrayList<>();
            imagePaths.add(mediaUrls.get(position).path);
            previewImages(0, imagePaths);
        } else if (mediaType == 1) {
            playVideo(mediaUrls.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The toolbar control registered in setupToolbar goes through onBackPressed, so the
        // unsaved-content check still applies.
        if (id == R.id.e0) {
            onBackPressed();
        } else if (id == R.id.b) {
            // Hands over the adapter's live list, not a copy.
            presenter.submitPublish(issueId, descriptionInput.getText(), startTime, mediaAdapter.getItems());
        }
    }

    /** 显示添加媒体对话框 */
    private void showAddDialog() {
        ItemPickerDialog dialog = new ItemPickerDialog();
        // The order of the entries matters, because the listener below maps clicks by index 0 and
        // 1.
        dialog.setItems(new CharSequence[]{"", getString(R.string.F)})
                .setOnItemClickListener(new IntCallback() {
                    @Override
                    public void onValue(int value) {
                        if (value == 0) {
                            presenter.applyMediaType();
                        } else if (value == 1) {
                            openPicker();
                        }
                        // Dismissed after either choice; any other index only dismisses.
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /** 打开本地媒体选择器 */
    private void openPicker() {
        List<LocalMedia> selectedMedia = new ArrayList<>();

        // 转换已选条目为可识别的LocalMedia对象，避免重复选择
        for (String path : mediaAdapter.getImagePaths()) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(path);
            localMedia.setRealPath(path);
            selectedMedia.add(localMedia);
        }

        PictureGallery.getInstance().openGalleryFromActivity(this, true, false, 9, 0,
                selectedMedia, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The gallery result replaces the adapter list as a whole through
                        // setItems, with images placed before videos.
                        final ArrayList<PublishMediaItem> imageItems = new ArrayList<>();
                        final ArrayList<PublishMediaItem> videoItems = new ArrayList<>();
                        for (LocalMedia media : result) {
                            PublishMediaItem item = new PublishMediaItem();
                            // 0：图片，1：视频
                            int type = media.getMimeType() != null && !media.getMimeType().startsWith("image/") ?
                                    1 : 0;
                            item.path = media.getPath();
                            item.type = type;
                            // A null MIME type counts as an image; any non-null type not starting
                            // with "image/" is a video. For example, video/mp4 gives 1 and
                            // image/jpeg gives 0.
                            if (type == 0) {
                                imageItems.add(item);
                            } else if (type == 1) {
                                videoItems.add(item);
                            }
                        }
                        // The counter sits in a one-element array so the anonymous callbacks can
                        // increment it. The list is pushed once, after the last video reports
                        // either outcome. For example, with two videos where the first fails
                        // (count 1) and the second succeeds (count 2 equals size), setItems runs
                        // once.
                        if (!videoItems.isEmpty()) {
                            // 已完成压缩的视频数
                            int[] completeTime = {0};
                            for (int i = 0; i < videoItems.size(); i++) {
                                compressMedia(videoItems.get(i), new MediaCompressCallback() {
                                    @Override
                                    public void onFailure() {
                                        // A failed video stays in the list under its original,
                                        // uncompressed path.
                                        if (++completeTime[0] == videoItems.size()) {
                                            ArrayList<PublishMediaItem> allItems = new ArrayList<>();
                                            allItems.addAll(imageItems);
                                            allItems.addAll(videoItems);
                                            mediaAdapter.setItems(allItems);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(PublishMediaItem item) {
                                        // compressMedia has already rewritten the path on the same
                                        // item object held in videoItems, so rebuilding from
                                        // videoItems picks up the compressed file.
                                        if (++completeTime[0] == videoItems.size()) {
                                            ArrayList<PublishMediaItem> allItems = new ArrayList<>();
                                            allItems.addAll(imageItems);
                                            allItems.addAll(videoItems);
                                            mediaAdapter.setItems(allItems);
                                        }
                                    }
                                });
                            }
                        } else {
                            // With no videos there is nothing to wait for, so the list is set
                            // immediately.
                            ArrayList<PublishMediaItem> allItems = new ArrayList<>();
                            allItems.addAll(imageItems);
                            allItems.addAll(videoItems);
                            mediaAdapter.setItems(allItems);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** 批量预览图片 */
    private void previewImages(int startIndex, List<String> imagePaths) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_POSITION, startIndex);
        // The cast requires callers to pass an ArrayList; onMediaClick does.
        intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_PATH_LIST, (ArrayList<String>) imagePaths);
        startActivity(intent);
    }


    /** 启动录制页面 */
    public void startRecording(int mode) {
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("state", mode);
        // Request code 1 is the one onActivityResult handles; the mode is passed to RecordActivity
        // as the "state" extra.
        startActivityForResult(intent, 1);
    }

    /** 播放指定视频 */
    public final void playVideo(PublishMediaItem videoItem) {
        Intent intent = new Intent(DealnowActivity.this, VideoActivity.class);
        intent.putExtra("url", videoItem.path);
        intent.putExtra("title", "");
        startActivity(intent);
    }

    /** 提示后退出页面 */
    public void dismissLoadingAndFinish() {
        showToast("");
        finish();
    }

    /** 无内容时直接退出，否则弹出确认对话框 */
    @Override
    public void onBackPressed() {
        // Counts as empty only when there are no media items and the description has no text.
        if (mediaAdapter.getItems().size() == 0 && TextUtils.isEmpty(descriptionInput.getText())) {
            exitScreen();
        } else {
            showExitConfirm();
        }
    }

    public void exitScreen() {
        // finishAfterTransition runs any reverse activity transition before finishing, or simply
        // finishes when there is none.
        finishAfterTransition();
    }

    /** 显示退出确认对话框 */
    public void showExitConfirm() {
        final MessageDialog dialog = new MessageDialog();
        // The first button leaves the screen; the second only closes the dialog.
        dialog.setMessage(getString(R.string.d))
                .setButtonTexts(getString(com.telrolia.ecloudbase.R.string.l),
                        getString(com.telrolia.ecloudbase.R.string.b))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitScreen();
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /** 压缩指定视频 */
    public void compressMedia(final PublishMediaItem mediaItem, final MediaCompressCallback callback) {
        // Output goes to a compress folder under the first external media directory, with a file
        // name built from the current date through DateUtils.
        File compressDir = new File(AppContext.getApplication().getExternalMediaDirs()[0], "compress");
        final File outputFile = new File(compressDir, "" + DateUtils.format(new Date(), "") + "");
        VideoCompressor.compress(this, mediaItem.path, outputFile.getAbsolutePath(), new VideoCompressor.CompressListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onStart() {
                // A loading dialog is shown when compression starts and hidden on both success and
                // failure.
                showLoadingDialog2();
            }

            @Override
            public void onSuccess() {
                hideLoadingDialog();
                // The caller's item is changed in place to point at the compressed file before it
                // is passed on.
                mediaItem.path = outputFile.getAbsolutePath();
                callback.onSuccess(mediaItem);
            }

            @Override
            public void onFailure() {
                hideLoadingDialog();
                Toast.makeText(DealnowActivity.this, "", Toast.LENGTH_SHORT).show();
                // On failure the item keeps its original path, and the caller still gets a
                // callback, so counting in openPicker can finish.
                callback.onFailure();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            final MediaItemWrapper mediaItemWrapper = IntentCompat.getParcelableExtra(data, "mediaItemWrapper",
                    MediaItemWrapper.class);

            if (mediaItemWrapper != null) {
                // Type 0 is added as an image straight away; any other type goes down the video
                // path.
                if (mediaItemWrapper.getType() == 0) {
                    PublishMediaItem item = new PublishMediaItem();
                    item.path = mediaItemWrapper.getPath();
                    item.type = mediaItemWrapper.getType();
                    mediaAdapter.addItem(item);
                } else {
                    final PublishMediaItem mediaItem = new PublishMediaItem();
                    mediaItem.path = mediaItemWrapper.getPath();
                    mediaItem.type = mediaItemWrapper.getType();
                    // The thumbnail is written to the external cache under the current millisecond
                    // time; parent directories are created if they are missing.
                    File thumbFile = new File(AppContext.getApplication().getExternalCacheDir(),
                            System.currentTimeMillis() + ".jpg");
                    if (!thumbFile.exists()) {
                        thumbFile.getAbsoluteFile().getParentFile().mkdirs();
                    }

                    // 生成视频缩略图
                    ParcelFileDescriptor pfdd = ParcelFileProvider.getInstance().openFileDescriptor(AppContext.getApplication(), mediaItemWrapper.getPath());
                    // A frame is written, and thumbImagePath set, only when a descriptor was
                    // opened and canDetectErrors reports false; otherwise the item has no
                    // thumbnail path.
                    if (pfdd != null && !pfdd.canDetectErrors()) {
                        ImageUtils2.saveBitmapAsJpeg(ImageUtils2.getVideoFrame(pfdd), thumbFile.getAbsolutePath());
                        mediaItem.thumbImagePath = thumbFile.getAbsolutePath();
                    }
                    // The descriptor is closed whether or not a frame was taken from it.
                    if (pfdd != null) {
                        ImageUtils2.closeQuietly(pfdd);
                    }
                    // The recorded video is added either way: compressed on success, or with its
                    // original path on failure; addItem drops it if nine items already exist.
                    compressMedia(mediaItem, new MediaCompressCallback() {
                        @Override
                        public void onFailure() {
                            mediaAdapter.addItem(mediaItem);
                        }

                        @Override
                        public void onSuccess(PublishMediaItem item) {
                            mediaAdapter.addItem(item);
                        }
                    });
                }
            }
        }
    }

    public void setRequiredMark(int mark) {
        // Any nonzero mark is treated as required and gets the red asterisk.
        if (mark == 0) {
            // 不强制上传
            requiredLabel.setText(getString(R.string.B));
        } else {
            // 强制上传
            requiredLabel.setText(Html.fromHtml(getString(R.string.B) + "<font color='#fc0d1b'>*</font>"));
        }
    }

    /** 显示一条提示信息对话框 */
    public void showMessageDialog(CharSequence text) {
        // Skipping while the activity is finishing or destroyed avoids a fragment transaction on a
        // dead FragmentManager.
        if (isFinishing() || isDestroyed())
            return;
        new MessageDialog().setMessage(text.toString()).setButtonTexts("").show(getSupportFragmentManager());
    }
}
