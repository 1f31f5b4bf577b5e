/*
 * Screen for making a quick photo record: a remark, the capture time, the current location's
 * address and up to nine photos. Photos come from the camera (request code 1) or, when the
 * presenter allows it, from the gallery. Both routes feed SnapShotAdapter, whose list is passed to
 * presenter.saveRecord when the save view is tapped. photoFile holds the pending camera output and
 * is kept across recreation through onSaveInstanceState, so onActivityResult can still find the
 * file. The location comes from LocationService.lastLocation, and its address may be filled in
 * later by the presenter through updateAddress.
 */
package com.telrolia.module_tornezo.snapshot.record;

import android.Manifest;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppContext;
import app.common2.ImageUtils2;
import app.river.callback.SelectionListener;
import app.river.track.DecimalUtils;
import app.river.track.ServerTime;

import com.amap.api.location.AMapLocation;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.preview.ImagePreviewActivity;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.service.LocationService;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import gallery.PictureGallery;
import permission.PermissionHelper;
import dialog.ItemPickerDialog;
import dialog.MessageDialog;
import app.util.DateUtils;
import app.baseview.BaseView2;
import snapshotrecord.SnapShotRecordPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 拍照快速记录
 */
public class SnapShotRecordActivity extends BaseActivity<SnapShotRecordPresenter> implements BaseView2, View.OnClickListener, SnapShotAdapter.OnPhotoActionListener {


    public TextView addressText, timeText;
    public EditText remarkEdit;
    public AMapLocation location;
    public SnapShotAdapter photoAdapter;
    public long recordTime;
    public String inspectId;
    /**
     * Target file of the camera capture in progress. Set in openCamera and read when result code 1
     * returns.
     */
    public File photoFile = null;

    /**
     * The presenter is attached before initData runs, because showLocationAddress may call
     * presenter.reverseGeocode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file path saved in onSaveInstanceState. Without it, a
        // recreated activity would get the camera result with no file to add.
        String savedPhotoPath = savedInstanceState == null ? null : savedInstanceState.getString("photoFile");
        if (savedPhotoPath != null) {
            photoFile = new File(savedPhotoPath);
        }
        presenter = new SnapShotRecordPresenter();
        presenter.attachView(this);

        // initView must run first, because initData writes into timeText and addressText.
        initView();
        initData();
    }

    private void initData() {
        // Time is taken from ServerTime once, at open, and that same value is later passed to
        // saveRecord.
        recordTime = ServerTime.currentTime();
        timeText.setText(DateUtils.formatDate(new Date(recordTime), ""));
        inspectId = getIntent().getStringExtra("localInspectId");
        location = LocationService.lastLocation;
        showLocationAddress();
    }

    private void initView() {
        setContentView(R.layout.k);
        initToolbar(getString(R.string.H));
        findViewById(R.id.g).setOnClickListener(this);
        remarkEdit = findViewById(R.id.s);
        addressText = findViewById(R.id.d0);
        timeText = findViewById(R.id.A0);
        initExtras();
        initRecyclerView();
    }

    public final void initExtras() {

    }

    // 打开相册
    private void openGallery() {
        // Wraps the current paths as LocalMedia so the gallery opens with them already selected.
        List<LocalMedia> selectedMedia = new ArrayList<>();
        for (String photo : photoAdapter.getPhotos()) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(photo);
            localMedia.setRealPath(photo);
            selectedMedia.add(localMedia);
        }
        PictureGallery.getInstance().openGalleryFromActivity(this, false, false, 9, 0, selectedMedia, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                ArrayList<String> photos = new ArrayList<>();
                for (LocalMedia media : result) {
                    photos.add(media.getPath());
                }
                // The gallery's selection replaces the adapter list outright rather than being
                // merged into it.
                photoAdapter.setPhotos(photos);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void openPreview(int index, List<String> photos) {
        Intent previewIntent = new Intent(SnapShotRecordActivity.this, ImagePreviewActivity.class);
        previewIntent.putExtra(ImagePreviewActivity.EXTRA_POSITION, index);
        // The cast holds for calls from the adapter, whose list is an ArrayList.
        previewIntent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_PATH_LIST, (ArrayList<String>) photos);
        startActivity(previewIntent);
    }

    private void initRecyclerView() {
        RecyclerView photosList = findViewById(R.id.U);
        // The grid does not scroll on its own. Because it is marked fixed-size, its height changes
        // need an explicit requestLayout (see onPhotosChanged).
        photosList.setHasFixedSize(true);
        photosList.setLayoutManager(new GridLayoutManager(this, 3));
        photosList.setNestedScrollingEnabled(false);
        photoAdapter = new SnapShotAdapter(null, true, true);
        photoAdapter.setListener(this);
        photosList.setAdapter(photoAdapter);
    }

    private void initToolbar(String title) {
        Toolbar mToolbar = findViewById(R.id.b0);
        mToolbar.findViewById(R.id.w).setOnClickListener(this);
        TextView tv = findViewById(R.id.B0);
        tv.setText(title);
        setSupportActionBar(mToolbar);
    }

    public void showExitDialog() {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle(getString(R.string.d))
                .setButtonTexts(getString(com.telrolia.ecloudbase.R.string.l), getString(com.telrolia.ecloudbase.R.string.b))
                .setOnButtonClickListeners(v -> {
                    finishWithTransition();
                    dialog.dismiss();
                }, v -> {
                    dialog.dismiss();
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when there is nothing to lose: no photos and an empty remark.
        // Otherwise the user is asked to confirm.
        if (photoAdapter.getPhotos().size() == 0 && TextUtils.isEmpty(remarkEdit.getText())) {
            finishWithTransition();
        } else {
            showExitDialog();
        }
    }

    public void finishWithTransition() {
        finishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // R.id.w is the toolbar's back view, wired in initToolbar, and it follows the same
        // confirm-or-exit path as the system back button.
        if (vId == R.id.w) {
            onBackPressed();
        } else if (vId == R.id.g) {
            // Hands the remark, location, capture time and the adapter's live photo list to the
            // presenter.
            presenter.saveRecord(inspectId, remarkEdit.getText(), location, recordTime, photoAdapter.getPhotos());
        }
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            // Only the path is stored; onCreate rebuilds the File from it.
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showLocationAddress() {
        location = LocationService.lastLocation;
        if (location != null) {
            // Uses the location's own address when it has one. Otherwise it shows formatted
            // "lat,lng" at once and asks the presenter to reverse geocode, whose answer is
            // expected to arrive through updateAddress.
            if (!TextUtils.isEmpty(location.getAddress())) {
                updateAddress(location.getAddress());
            } else {
                updateAddress(DecimalUtils.formatCoordinate(location.getLatitude()) + "," + DecimalUtils.formatCoordinate(location.getLongitude()));
                presenter.reverseGeocode(location.getLatitude(), location.getLongitude());
            }
        }
    }

    public void updateAddress(String address) {
        // Requires a non-null location. The address is written onto the location object, so
        // saveRecord sends it too.
        location.setAddress(address);
        addressText.setText(location.getAddress());
    }

    // 调用系统相机获取照片
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // 在外部媒体目录下创建pictures目录
        File picDir = new File(AppContext.getApplication().getExternalMediaDirs()[0], "pictures");
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        // The millisecond timestamp gives each capture its own file name, for example
        // IMG1700000000000.jpg.
        photoFile = new File(picDir, "IMG" + System.currentTimeMillis() + ".jpg");
        // 将File对象转换为Uri并启动照相程序
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        } else {
            imageUri = Uri.fromFile(photoFile);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1 is the one handled in onActivityResult to add the captured photo.
        startActivityForResult(cameraIntent, 1);
    }

    private void requestCameraPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        // Storage write permission is only requested up to Android Q; newer versions are asked for
        // the camera alone.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        PermissionHelper.INSTANCE.requestPermissions(this, permissions, new SelectionListener() {
            @Override
            public void onGranted(List<String> grantedPermissions) {
                openCamera();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                showToast("权限申请未通过!");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    break;
                case 1:
                    // photoFile may be null if the capture was never started here. In that case
                    // the result is ignored.
                    if (photoFile != null) {
                        String[] paths = new String[]{photoFile.getAbsolutePath()};
                        // Orientation is corrected in place before scanning and display, so the
                        // thumbnail and the saved file match.
                        ImageUtils2.fixImageOrientation(paths[0]);
                        List<String> temps = new ArrayList<>();
                        temps.add(paths[0]);
                        String[] mediaTypes = new String[]{PictureMimeType.ofJPEG()};
                        // The scan registers the new file with the media store so the gallery can
                        // see it. The callback only logs the result.
                        MediaScannerConnection.scanFile(AppContext.getApplication(), paths, mediaTypes, new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.d("TAG", "图片刷新成功" + path + "," + uri);
                            }
                        });
                        // addPhoto ignores duplicates and anything beyond nine photos.
                        photoAdapter.addPhoto(paths[0]);//添加到照片列表
                    }
                    break;
                case 2:
                    // Request code 2 reports success to the caller and closes this screen.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onAddClick() {
        // When canPickFromAlbum() is true the user chooses between camera and gallery; otherwise the
        // camera path is taken directly.
        if (presenter.canPickFromAlbum()) {
            showPickDialog();
        } else {
            requestCameraPermission();
        }
    }

    private void showPickDialog() {
        ItemPickerDialog dialog = new ItemPickerDialog();
        dialog.setItems(new CharSequence[]{getResources().getString(R.string.M), getResources().getString(R.string.F)})
                .setOnItemClickListener(which -> {
                    // Item 0 is the camera, reached through the permission request, and item 1 is
                    // the gallery.
                    if (which == 0) {
                        requestCameraPermission();
                    } else if (which == 1) {
                        openGallery();
                    }
                    dialog.dismiss();
                }).show(getSupportFragmentManager());
    }

    @Override
    public void onPhotosChanged(int deletePosition, String removedPath, List<String> photos) {
        // A deletion can remove a grid row, and the fixed-size RecyclerView would not re-measure
        // by itself.
        findViewById(R.id.U).requestLayout();
    }

    @Override
    public void onPhotoClick(int clickPosition, List<String> photos) {
        openPreview(clickPosition, photos);
    }
}
