/*
 * Screen for entering or viewing how an issue was handled: text, photos, audio recordings and the
 * handling time. setupListeners sets the layout, creates and attaches the DealNowPresenter, and
 * asks for recording permissions, starting a VoiceRecorder once they are granted. initData then
 * picks the mode from the process_id extra. Without that extra the screen is editable and shows
 * the current time; with it, every control is read-only and the presenter loads the record,
 * answering through showProcessDetail and showPhotos. On submit, onClick checks the org config
 * rules and passes the collected data to presenter.submit, which answers through onSubmitSuccess.
 */
package com.telrolia.module_signin.dealnow;

import app.common2.AppContext;
import app.config.AppConfig;
import app.dealnow.DealNowPresenter;
import app.dealnow.DealNowView;
import app.db.entity.IssueLog;
import app.dialog.ActionSheetDialog;
import app.dialog.listener.OnActionSheetItemClickListener;
import permission.PermissionHelper;
import app.river.callback.SelectionListener;
import recorder.SigninSession;
import app.time.ServerClock;
import app.util.DateUtils;
import app.common2.ImageUtils2;
import gallery.PictureGallery;
import signin5.AudioAdapter;
import signin5.AudioRecord;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.showimage.ShowImageActivity;
import com.telrolia.module_signin.upload.PhotoGridAdapter;
import com.telrolia.module_signin.upload.VoiceRecorder;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 处理结果
 */

public class DealNowActivity extends BaseActivity<DealNowPresenter>
        implements DealNowView,
        PhotoGridAdapter.PhotoActionListener,
        View.OnClickListener,
        VoiceRecorder.RecordListener {

    //选择相片布局
    public PhotoGridAdapter pictureAdapter;
    // 照相文件
    public File photoFile = null;
    /**
     * Kept so onDestroy can release the most recently shown photo-source sheet.
     */
    public ActionSheetDialog actionSheet;
    public LinearLayout audioLayout;
    public EditText resultEdit;
    public AudioAdapter audioAdapter;
    /**
     * Holds -1 when the intent carries no process_id, which marks a new entry.
     */
    public long processId;

    /**
     * Both flags start true and are cleared in initData for an existing record. This happens
     * before the adapters are built, so the adapters receive the read-only setting.
     */
    public boolean isEditable = true;
    public boolean isDeletable = true;
    public VoiceRecorder audioRecorder;

    @Override
    public void setupListeners() {
        // The content view is set here rather than in initView, so the base class's
        // applyTitleBarStyle finds the title bar right after this method.
        setContentView(R.layout.c);
        presenter = new DealNowPresenter();
        presenter.attachView(this);
        findViewById(R.id.f).setOnClickListener(this);
        audioLayout = findViewById(R.id.G);
        resultEdit = findViewById(R.id.m);
        // Recorder setup waits for the permission result; on denial audioRecorder stays null and
        // no recorder starts.
        requestPermissionsAndInitAudio();
    }


    @Override
    public void initData() {

        // Uses the server-synced clock when available, so the default handling time follows the
        // server rather than the device; otherwise it falls back to device time.
        Date currentTime = ServerClock.isSynced()
                ? ServerClock.now()
                : new Date();

        // titleBar was found by applyTitleBarStyle, which the base class runs before initData.
        titleBar.setTitleText("马上处理");
        titleBar.setBackTextSize(16);//设置返回字体大小

        //获取传递过来的信息
        processId = getIntent().getLongExtra("process_id", -1);
        // A new entry shows the current time. An existing one locks editing, hides the audio
        // layout and lets the presenter fill the fields.
        if (processId == -1) {
            showDate(currentTime);//没有处理记录时使用当前时间
        } else {
            isDeletable = false;
            isEditable = false;
            audioLayout.setVisibility(View.INVISIBLE);
            presenter.loadProcess(processId);
        }
        // 初始化图片布局
        initPictureList();
        // 初始化音频布局
        initAudioList();
    }


    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    // 申请权限
    public final void requestPermissionsAndInitAudio() {
        // 初始化语音
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.WAKE_LOCK);
        // WRITE_EXTERNAL_STORAGE is requested only below Android 10 (API 29).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        requestPermissions(permissions, new SelectionListener() {
            @Override
            public void onGranted(List<String> permissions) {
                // Recordings go to LQR_AUDIO under the app's external files directory, which is
                // created on the first grant if it is missing.
                File root = new File(DealNowActivity.this.getExternalFilesDir(null), "LQR_AUDIO");
                if (!root.exists()) {
                    root.mkdirs();
                }
                audioRecorder = new VoiceRecorder(DealNowActivity.this);
                audioRecorder.setListener(DealNowActivity.this);
                audioRecorder.startRecording(60, root, findViewById(R.id.i0));
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });
    }

    public final void initAudioList() {
        RecyclerView audioList = findViewById(R.id.d0);

        // The audio list is made visible only when the org config enables it; otherwise it keeps
        // the visibility set by the layout. The adapter is still created either way, so onClick
        // and onRecordSaved can use it.
        boolean isShowAudioView = AppConfig.orgConfig.optBoolean("signin_audio_need_show", false);
        if (isShowAudioView) {
            audioList.setVisibility(View.VISIBLE);
        }

        audioList.setHasFixedSize(true);
        // Four items per row.
        audioList.setLayoutManager(new GridLayoutManager(this, 4));
        audioAdapter = new AudioAdapter(this, null, isEditable, isDeletable);
        audioList.setAdapter(audioAdapter);
    }

    public final void initPictureList() {
        RecyclerView list_pictures = findViewById(R.id.f0);
        list_pictures.setHasFixedSize(true);
        list_pictures.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts empty; showPhotos or addPhoto fill it later.
        pictureAdapter = new PhotoGridAdapter(null, isEditable, isDeletable);
        pictureAdapter.setListener(this);
        list_pictures.setAdapter(pictureAdapter);
    }

    //调用系统照相
    private void startCameraCapture() {

        //得到拍照的返回信息
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // The photo is written to a pictures folder in the first external media directory, named
        // IMG plus the current milliseconds, so each capture gets a new file.
        File root = new File(AppContext.getApplication().getExternalMediaDirs()[0], "pictures");
        if (!root.exists()) {
            root.mkdirs();
        }
        photoFile = new File(root, "IMG" + System.currentTimeMillis() + ".png");

        Uri photoUri;
        // From Android 7.0 a file URI passed to another app raises an exception, so a FileProvider
        // content URI is used instead. Its authority must match a provider declared as the package
        // name plus .fileprovider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0及以上
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        } else {
            //7.0以下
            photoUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 101 is the one matched in onActivityResult.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100 || requestCode == 101) {
            // photoFile is an unsaved instance field, so it is null if no capture was started by
            // this instance.
            if (photoFile == null) {
                showToast(AppConfig.localesConfig.optString("common_notice_getPhoto_error", "获取图片出错"));
            } else {
                String photoPath = photoFile.getAbsolutePath();
                // The captured file is passed to ImageUtils2.processImage before its path is added
                // to the grid.
                ImageUtils2.processImage(photoPath);
                List<String> selectList = new ArrayList<>();
                selectList.add(photoPath);
                //添加到选择的照片布局
                pictureAdapter.addPhoto(photoPath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProcessDetail(IssueLog task) {
        // The presenter calls this for an existing record: it shows the stored time and
        // description and disables the text field.
        showDate(new Date(task.processTime));
        resultEdit.setText(task.description);
        resultEdit.setHint("");
        resultEdit.setEnabled(false);
    }


    @Override
    public void showPhotos(List<String> urls) {
        pictureAdapter.setPhotos(urls);
    }

    @Override
    public void onSubmitSuccess() {
        // RESULT_OK with an empty intent tells the caller the handling was saved; the screen then
        // closes.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onPhotoClick(int position, List<String> photos) {
        Intent intent = new Intent(DealNowActivity.this, ShowImageActivity.class);
        // The cast requires the adapter to hand over an ArrayList.
        intent.putStringArrayListExtra("FILELIST", (ArrayList<String>) photos);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    @Override
    public void onPhotoDeleted(int position, String photoPath, List<String> photos) {

    }

    @Override
    public void onAddClick() {
        //展示选择相片方式的窗口
        showImageSourceDialog();
    }

    @Override
    public void onClick(View v) {
        // Checks run in the order text, photos, audio, and the first failure shows a dialog and
        // stops submission. optBoolean without a default treats a missing key as false, so each
        // check is off unless it is configured.
        if (v.getId() == R.id.f) {
            Editable editable = resultEdit.getText();
            final boolean needText = AppConfig.orgConfig.optBoolean("signin_dealnow_need_text");
            if (needText && TextUtils.isEmpty(editable)) {
                showConfirmDialog("请填写处理结果！");
                return;
            }

            boolean needImage = AppConfig.orgConfig.optBoolean("signin_dealnow_need_media");
            if (needImage && pictureAdapter.getPhotos().size() == 0) {
                showConfirmDialog("请至少选择一个图片！");
                return;
            }
            final boolean audioNeedShow = AppConfig.orgConfig.optBoolean("signin_audio_need_show", false);
            boolean needAudio = AppConfig.orgConfig.optBoolean("signin_dealnow_need_audio");
            // Audio is required only when the audio list is both shown and required by config.
            if (audioNeedShow && needAudio && audioAdapter.getAudios().size() == 0) {
                showConfirmDialog("请至少添加一个语音！");
                return;
            }

            Intent intent = getIntent();
            String issueUuid = intent.getStringExtra("issue_uuid");
            // A missing local_river_inspect_id becomes 0; issue_uuid stays null if absent.
            final long torneZoId = intent.getLongExtra("local_river_inspect_id", 0);
            // The handling time is read back from the tag set by showDate, not reparsed from the
            // label text.
            Date dealTime = (Date) findViewById(R.id.c1).getTag();
            List<String> photos = pictureAdapter.getPhotos();
            List<String> audios = audioAdapter.getAudios();
            // An empty field is sent as an empty string rather than null.
            String result = TextUtils.isEmpty(editable) ? "" : editable.toString();
            presenter.submit(issueUuid, torneZoId, dealTime, photos, audios, result);
        }
    }

    /**
     * 显示更改时间
     */
    public void showDate(Date date) {
        TextView dealTimeLabel = findViewById(R.id.c1);
        // The Date is kept as the tag so onClick can submit the exact value, while the text shows
        // it only to the minute.
        dealTimeLabel.setTag(date);
        dealTimeLabel.setText(DateUtils.format(date, "yyyy年MM月dd日 HH:mm"));
    }

    /**
     * 显示选择照片来源的弹窗
     */
    public final void showImageSourceDialog() {
        // Item 0 opens the camera after CAMERA permission and item 1 opens the gallery; labels
        // come from localesConfig with built-in fallbacks.
        String[] bt = new String[]{
                AppConfig.localesConfig.optString("common_label_take_photo", "拍照"),
                AppConfig.localesConfig.optString("common_label_photo_album", "从相册选择")
        };

        actionSheet = new ActionSheetDialog(this, bt, null);
        actionSheet.setCancelText(AppConfig.localesConfig.optString("common_label_cancel", "取消"));
        actionSheet.showTitle(false).show();
        actionSheet.setOnItemClickListener(new OnActionSheetItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet closes before either action starts.
                actionSheet.cancel();
                if (position == 0) {
                    List<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.CAMERA);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    requestPermissions(permissions, new SelectionListener() {
                        @Override
                        public void onGranted(List<String> permissions) {
                            startCameraCapture();
                        }

                        @Override
                        public void onDenied(List<String> permissions) {

                        }
                    });
                } else if (position == 1) {
                    PictureGallery.getInstance().openGalleryFromActivity(
                            DealNowActivity.this, false, false,
                            9, 0, new ArrayList<LocalMedia>(),
                            new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // The path of each picked item is appended to the photo grid.
                                    for (LocalMedia media : result) {
                                        pictureAdapter.addPhoto(media.getPath());
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            }
                    );
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Stops the shared SigninSession and releases the sheet; super.onDestroy then releases the
        // presenter and the base dialogs.
        SigninSession.getInstance().stop();
        if (actionSheet != null) {
            actionSheet.release();
        }
        super.onDestroy();
    }

    public void requestPermissions(List<String> permissions, SelectionListener listener) {
        // All permission requests on this screen go through PermissionHelper, which reports back
        // through the given listener.
        PermissionHelper.INSTANCE.requestPermissions(this, permissions, listener);
    }

    @Override
    public void onRecordSaved(AudioRecord uri) {
        // Each recording saved by VoiceRecorder is appended to the audio list.
        audioAdapter.addRecord(uri);
    }
}
