/*
 * Creates a new snapshot record. On open it fixes the creation time, reads the inspection id from
 * the "localInspectId" extra and takes the last location held by LocationService. The user types a
 * description and adds photos with the camera, which goes through a runtime permission request
 * before writing into photoFile. onActivityResult then appends the captured path to the adapter,
 * and photoFile's path survives recreation through the saved instance state. Save passes the
 * inspection id, description, location, creation time and photo paths to the presenter. Back
 * leaves at once only when there are no photos and no description; otherwise it asks first.
 */
package com.telrolia.module_ytinspect.snapshot.record;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.imgsel.bean.Image;
import com.telrolia.imgsel.preview.ImagePreviewActivity;
import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.service.LocationService;

import permission.PermissionActions;
import permission.PermissionListener;
import permission.PermissionRequester;

import recordpresenter.SnapShotRecordPresenter;

import mvpview.StartView;

import com.telrolia.dialog.ConfirmDialog;

import tools.CoordinateFormatter;
import tools.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import media.MediaUtils;

import app.util.DateUtils;
import utils.FileUtils;
import utils.GpsUtils;
import utils.StorageUtils;

public class SnapShotRecordActivity extends BaseActivity<SnapShotRecordPresenter> implements StartView, View.OnClickListener, PhotoAdapter.OnPhotoListener {
    private static final int REQ_CODE_IMAGE_SEL = 100;
    private static final int REQ_CODE_SNAPSHOT_DETAIL = 102;
    private static final int REQ_CODE_CAMERA = 103;

    private TextView timeView;
    private TextView addressView;
    private EditText descEdit;

    private PhotoAdapter adapter;
    /**
     * Set in launchCamera before the camera app starts and read when its result arrives, so it
     * must survive activity recreation in between.
     */
    private File photoFile = null;
    private String inspectId;

    /**
     * Captured once in initData; the record keeps the time the page opened, not the time of
     * saving.
     */
    private long createTime;

    /**
     * Null when LocationService had no fix at open time; showAddress writes the displayed address
     * back into this object, so save sends it along.
     */
    private AMapLocation location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app can cause this activity to be recreated; restoring the path here keeps
        // the REQ_CODE_CAMERA branch from reading a null photoFile.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        presenter = new SnapShotRecordPresenter();
        presenter.attachView(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    private void openPreview(int position, List<String> photos) {
        Intent previewIntent = new Intent(this, ImagePreviewActivity.class);
        previewIntent.putExtra(ImagePreviewActivity.EXTRA_POSITION, position);
        ArrayList<Image> images = new ArrayList<>();
        for (String photoFile : photos) {
            Image img = new Image();
            img.name = FileUtils.getFileName(photoFile);
            img.path = photoFile;
            images.add(img);
        }
        previewIntent.putExtra(ImagePreviewActivity.EXTRA_IMAGES, images);

        startActivity(previewIntent);
    }

    private void requestCameraPermission() {
        // Used after a denial: sends the user to the permission settings, and when they come back
        // runs the full permission request again, so the camera starts only after a real grant.
        PermissionRequester.with(this)
                .runtime()
                .setting()
                .onComeback(new PermissionActions.Action() {
                    @Override
                    public void onAction() {
                        requestPermissionsAndCapture();
                    }
                })
                .start();
    }

    // 初始化照片列表
    private void initPhotoList() {
        RecyclerView recPhotos = findViewById(R.id.recPhoto);
        recPhotos.setHasFixedSize(true);
        recPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        recPhotos.setNestedScrollingEnabled(false);
        // Both flags are true here, unlike the detail screen; the adapter's add action reaches
        // onAddClick, which starts the permission-then-camera flow.
        adapter = new PhotoAdapter(null, true, true);
        adapter.setOnPhotoListener(this);
        recPhotos.setAdapter(adapter);
    }

    private void noOp() {

    }

    private void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.topBar);
        toolbar.findViewById(R.id.imgBack).setOnClickListener(this);
        TextView tvTitle = ((TextView) findViewById(R.id.tvTitle));
        tvTitle.setText(title);
        setSupportActionBar(toolbar);
    }


    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // Photos go into a "photos" folder under the app's storage root, created on first use.
        File pic = new File(StorageUtils.getRootDir(this).getAbsolutePath() + File.separator + "photos");
        if (!pic.exists()) {
            pic.mkdirs();
        }
        // The name carries the current millisecond count, so each capture gets a new file and
        // earlier photos are not overwritten.
        photoFile = new File(pic, "IMG" + System.currentTimeMillis() + ".png");
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQ_CODE_CAMERA);
    }


    private void initData() {
        createTime = TimeUtils.currentTime();
        timeView.setText(DateUtils.formatDate(new Date(createTime), ""));
        this.inspectId = getIntent().getStringExtra("localInspectId");
        // currentLocation is a static field of LocationService; when it is null the address view
        // stays empty.
        location = LocationService.currentLocation;
        if (location != null) {
            locateAndShowAddress();
        }
    }

    private void initView() {
        setContentView(R.layout.ytinspect_activity_snapshotrecord);
        initToolbar(getString(R.string.ytinspect_snapshot_title));

        findViewById(R.id.atvSave).setOnClickListener(this);

        descEdit = findViewById(R.id.etDesc);
        addressView = findViewById(R.id.tvAddress);
        timeView = findViewById(R.id.tvTime);
        noOp();
        initPhotoList();
    }

    private void requestPermissionsAndCapture() {
        PermissionRequester.with(this)
                .runtime()
                .permission(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new PermissionListener<List<String>>() {
                    @Override
                    public void onAction(List<String> perms) {
                        launchCamera();
                    }
                })
                .onDenied(new PermissionListener<List<String>>() {
                    @Override
                    public void onAction(List<String> perms) {
                        showPermissionDenied(String.format(getString(R.string.base_camera_permission_denied_tips),
                                GpsUtils.getAppName(SnapShotRecordActivity.this), GpsUtils.getAppName(SnapShotRecordActivity.this)));
                    }
                })
                .start();
    }


    // 定位并显示地址信息
    private void locateAndShowAddress() {
        // The static field is read again so the latest fix is used, not only the one seen in
        // initData.
        location = LocationService.currentLocation;
        if (location == null) {
            return;
        }

        if (!TextUtils.isEmpty(location.getAddress())) {
            showAddress(location.getAddress());
            return;
        }
        // 没有地址描述时显示经纬度
        showAddress(CoordinateFormatter.format(location.getLatitude()) + "," + CoordinateFormatter.format(location.getLongitude()));
        presenter.queryAddress(location.getLatitude(), location.getLongitude());
    }


    /**
     * 展示权限拒绝后的提示弹窗
     */
    private void showPermissionDenied(String msg) {
        final ConfirmDialog dialog = new ConfirmDialog();
        // The dialog can only be left through one of its two buttons, not by back or by tapping
        // outside.
        dialog.setCancelable(false);
        dialog.setCancelOutside(false);
        dialog.setMessage(msg)
                .setButtonText(getString(R.string.base_btn_text_denied_cancel), getString(R.string.base_btn_text_denied_setting))
                .setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 设置
                        dialog.dismiss();
                        // The second button leads to the settings-based request, which retries the
                        // permission request on return.
                        requestCameraPermission();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    /**
     * Does the same as the default back handling but skips this class's onBackPressed, so it never
     * asks the quit question again.
     */
    public void exitPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPhotoListChanged(int currentCount, String lastAdd, List<String> photos) {
        RecyclerView recyclerView = findViewById(R.id.recPhoto);
        recyclerView.requestLayout();
    }

    @Override
    public void onPhotoClick(int position, List<String> all) {
        openPreview(position, all);
    }

    public void finishPage() {
        finish();
    }

    /**
     * location must be non-null here; the text is stored on the location object so the saved
     * record carries the address shown.
     */
    public void showAddress(String address) {
        location.setAddress(address);
        addressView.setText(location.getAddress());
    }

    public void confirmQuit() {
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(getString(R.string.ytinspect_common_quit_edit))
                .setButtonText(getString(R.string.base_ok), getString(R.string.base_cancel))
                .setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming throws away the unsaved input and leaves the page.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera or picker adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQ_CODE_IMAGE_SEL:
                // The picker returns its chosen paths in the "result" extra, and they are appended
                // to the existing photos.
                ArrayList<String> photos = data.getStringArrayListExtra("result");
                adapter.addPhotos(photos);
                break;
            case REQ_CODE_CAMERA:
                String photo = photoFile.getAbsolutePath();
                // MediaUtils processes the captured file before its path is added to the grid.
                MediaUtils.handleCapturedPhoto(photo);
                ArrayList<String> list = new ArrayList<>();
                list.add(photo);
                adapter.addPhoto(photo);
                break;
            case REQ_CODE_SNAPSHOT_DETAIL:
                // A successful detail screen also ends this page, reporting RESULT_OK to whoever
                // opened it.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onAddClick() {
        requestPermissionsAndCapture();
    }

    @Override
    public void onBackPressed() {
        // Both the photo list and the description must be empty to leave without confirmation; one
        // photo or one typed character brings up confirmQuit.
        if (adapter.getPhotos().size() == 0 && TextUtils.isEmpty(descEdit.getText())) {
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
        } else if (id == R.id.atvSave) {
            // The current description, the location (which can be null), the creation time from
            // initData and the adapter's photo paths go to the presenter in one call.
            presenter.save(inspectId, descEdit.getText(), location, createTime, adapter.getPhotos());
        }
    }
}
