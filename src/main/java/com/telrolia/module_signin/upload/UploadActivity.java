/*
 * Drives a form for filing a report with photos, voice clips, a note and selected tag options, and
 * shows whatever the SigninPresenter pushes back through the SigninView callbacks. setupListeners
 * builds the layout and presenter, and initData asks the presenter to load the record from the
 * launch intent extras. The presenter's callbacks then fill in the screen and build the photo and
 * audio grids. Camera, relation, follow-up and flow screens are started for results, and
 * onActivityResult dispatches on codes 101 to 104. Pressing an option button validates the inputs
 * and then either submits directly or, for option id 100, goes through FlowActivity first.
 */
package com.telrolia.module_signin.upload;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppContext;
import app.river.callback.SelectionListener;
import app.common2.ImageUtils2;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.addradjust.LocaleAddrAdjustActivity;
import com.telrolia.module_signin.addradjust.OffSiteAddrAdjustActivity;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.dealnow.DealNowActivity;
import com.telrolia.module_signin.flow.FlowActivity;
import com.telrolia.module_signin.relate.RelateActivity;
import com.telrolia.module_signin.showimage.ShowImageActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import permission.PermissionHelper;
import recorder.SigninSession;
import app.config.AppConfig;
import app.dialog.listener.OnActionSheetItemClickListener;
import dialoglistener.OnDialogButtonClickListener;
import app.db.entity.CacheSegment;
import app.dialog.ActionSheetDialog;
import app.dialog.ConfirmDialog;
import gallery.PictureGallery;
import signin5.AudioAdapter;
import signin5.AudioRecord;
import signin5.OptionSpinnerAdapter;
import signin5.SigninPresenter;
import signin5.SigninView;
import signin5.TagAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the presenter's view, the photo grid's action listener and the voice recorder's sink.
 * Both photoAdapter and audioAdapter must exist before an option button reads their contents.
 */
public class UploadActivity extends BaseActivity<SigninPresenter> implements View.OnClickListener, PhotoGridAdapter.PhotoActionListener, SigninView, VoiceRecorder.RecordListener {

    /**
     * Created on the first showTagGroups call and reused for later spinner selections; only its
     * groups are replaced.
     */
    public TagAdapter tagAdapter;
    public ActionSheetDialog photoPickerDialog;
    public PhotoGridAdapter photoAdapter;
    public AudioAdapter audioAdapter;
    /**
     * Built lazily by showExitDialog and released in onDestroy.
     */
    public ConfirmDialog exitDialog;
    /**
     * Stays null unless the recording permissions are granted.
     */
    public VoiceRecorder voiceRecorder;
    /**
     * Set by openCamera just before the camera is launched, so the result for code 101 knows which
     * file the picture was written to. Null means no capture was started here.
     */
    public File photoFile = null;

    /**
     * Shared by every option button built in showSelectedTags; each button carries its option JSON
     * as the view tag, and the id is read from that object. Validation runs first on the
     * safe-upload flag, photos, records and note text, and a failed check stops both paths. Id 100
     * is routed to the flow screen, whose result later submits with that same id; any other id is
     * submitted at once.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText et = findViewById(R.id.n);
            // An empty note is passed as "" rather than as the Editable's text.
            if (presenter.validateInput(getIntent().getBooleanExtra("isSafeUpload", false), photoAdapter.getPhotos(), audioAdapter.getRecords(), TextUtils.isEmpty(et.getText()) ? "" : et.getText().toString())) {
                JSONObject obj = (JSONObject) v.getTag();
                int id = obj.optInt("id");
                if (id == 100) {
                    openFlow();
                } else {
                    presenter.submitNew(id, TextUtils.isEmpty(et.getText()) ? "" : et.getText().toString(), photoAdapter.getPhotos(), audioAdapter.getRecords(), getIntent().getBooleanExtra("isSafeUpload", false));
                }
            }
        }
    };

    /**
     * The session singleton is cleared before the flow starts; its result comes back under code
     * 104.
     */
    public void openFlow() {
        SigninSession.getInstance().reset();
        Intent intent = new Intent(this, FlowActivity.class);
        startActivityForResult(intent, 104);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, including the call to the superclass
        // at the end of this method.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 101:
                // Code 101: the camera wrote into photoFile, which is compressed by path and then
                // appended to the grid.
                if (photoFile == null) {
                    showToast(AppConfig.strings.optString("common_notice_getPhoto_error", "获取图片出错"));
                } else {
                    String path = photoFile.getAbsolutePath();
                    ImageUtils2.compress(path);
                    List<String> photos = new ArrayList<>();
                    photos.add(path);
                    photoAdapter.addPhoto(path);
                }
                break;
            // Code 102: the relation screen returns the river, reach, area and chief codes and
            // names, which are handed to the presenter in that order.
            case 102:
                presenter.showReach(data.getStringExtra("river_code"),
                        data.getStringExtra("river_name"),
                        data.getStringExtra("reach_code"),
                        data.getStringExtra("reach_name"),
                        data.getStringExtra("areacode"),
                        data.getStringExtra("areaname"),
                        data.getStringExtra("chief_code"),
                        data.getStringExtra("chief_name"));
                break;
            // Code 103: the follow-up screen finished successfully, so this form closes as well.
            case 103:
                finish();
                break;
            // Code 104: the flow screen's choice is stored on the presenter's record as
            // assignedTo. The report is then submitted with option id 100, the same id that sent
            // the user to the flow from optionClickListener.
            case 104:
                EditText et = findViewById(R.id.n);
                presenter.getRecordInfo().assignedTo = data.getStringExtra("flow_result");
                presenter.submitNew(100, TextUtils.isEmpty(et.getText()) ? "" : et.getText().toString(), photoAdapter.getPhotos(), audioAdapter.getRecords(), getIntent().getBooleanExtra("isSafeUpload", false));
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showStatusTitle(String label) {
        TextView tv = findViewById(R.id.k1);
        tv.setText(getString(R.string.l) + " " + label);
    }

    /**
     * 显示关联信息
     */
    @Override
    public void showRelate(boolean ok, CharSequence reachName, CharSequence areaName) {
        LinearLayout tv = findViewById(R.id.E);
        tv.setOnClickListener(this);
        if (!ok) {
            tv.setVisibility(View.GONE);
            findViewById(R.id.K).setVisibility(View.VISIBLE);
        }
        TextView name = findViewById(R.id.I0);
        name.setText(getString(R.string.j) + " " + reachName);
        TextView hint = findViewById(R.id.h1);
        hint.setHint(areaName);
    }

    @Override
    public void hideProgress() {
        RecyclerView rv = findViewById(R.id.X);
        if (AppConfig.switches.optBoolean("signin_audio_need_show", false)) {
            rv.setVisibility(View.VISIBLE);
        }
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rv.setLayoutManager(gridLayoutManager);
        audioAdapter = new AudioAdapter(this, null, true, true);
        rv.setAdapter(audioAdapter);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleBar.setTitleText(AppConfig.strings.optString("signin_label_upload_title", "上报"));
    }

    @Override
    public void setupListeners() {
        setContentView(R.layout.l);
        SigninPresenter signinPresenter = new SigninPresenter();
        presenter = signinPresenter;
        signinPresenter.attachView(this);
        requestRecordPermission();
    }

    private void requestRecordPermission() {
        // RECORD_AUDIO and WAKE_LOCK are always requested; WRITE_EXTERNAL_STORAGE is added only
        // below Android 10 (Q).
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.WAKE_LOCK);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        requestPermissions(permissions, new SelectionListener() {
            @Override
            public void onGranted(List<String> permission) {
                // The recorder is created only once the permissions are granted. If they are
                // refused, voiceRecorder stays null and nothing is recorded. Files go to LQR_AUDIO
                // in the app's own external files folder, with 60 passed as the maximum duration.
                File audioFolder = new File(UploadActivity.this.getExternalFilesDir(null), "LQR_AUDIO");
                if (!audioFolder.exists()) {
                    audioFolder.mkdirs();
                }
                voiceRecorder = new VoiceRecorder(UploadActivity.this);
                voiceRecorder.setListener(UploadActivity.this);
                voiceRecorder.startRecording(60, audioFolder, findViewById(R.id.i0));
            }


            @Override
            public void onDenied(List<String> permission) {
            }
        });
    }

    @Override
    public void initData() {
        titleBar.setOnBackClickListener(this);
        presenter.loadAndShowRecord(getIntent().getLongExtra("local_river_inspect_id", 0L),
                getIntent().getBooleanExtra("islocate", false),
                getIntent().getStringExtra("addr"),
                getIntent().getStringExtra("poiname"),
                getIntent().getStringExtra("lgtd"),
                getIntent().getStringExtra("lttd"),
                getIntent().getBooleanExtra("isSafeUpload", false),
                getIntent().getStringExtra("reach_data")
        );
    }

    @Override
    public void resetForm() {
        RecyclerView picPicker = findViewById(R.id.a0);
        picPicker.setHasFixedSize(true);
        picPicker.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        picPicker.setLayoutManager(gridLayoutManager);
        photoAdapter = new PhotoGridAdapter(null, true, true);
        photoAdapter.setListener(this);
        photoAdapter.setHasStableIds(true);
        picPicker.setAdapter(photoAdapter);
    }

    @Override
    public void showSaveButton(CharSequence message) {
        // ignore
    }

    @Override
    public void showPersonalRecord(CacheSegment recordInfo) {
        SigninSession.getInstance().reset();
        Intent intent = new Intent(UploadActivity.this, DealNowActivity.class);
        intent.putExtra("issue_uuid", recordInfo.uuid);
        intent.putExtra("local_river_inspect_id", recordInfo.localTorneZoId);
        startActivityForResult(intent, 103);
    }

    private void showPhotoPicker() {
        // Position 0 in the sheet takes a photo and position 1 opens the gallery; the cancel text
        // is set separately.
        String[] pickerOptions = new String[]{AppConfig.strings.optString("common_label_take_photo", "拍照"), AppConfig.strings.optString("common_label_photo_album", "从相册选择")};
        photoPickerDialog = new ActionSheetDialog(this, pickerOptions, null);
        photoPickerDialog.setCancelText(AppConfig.strings.optString("common_label_cancel", "取消"));
        photoPickerDialog.setTitleVisible(false).show();
        photoPickerDialog.setOnItemClickListener(new OnActionSheetItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                photoPickerDialog.cancel();
                // The camera opens only after CAMERA, plus storage below Android 10, is granted; a
                // refusal does nothing.
                if (position == 0) {
                    List<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.CAMERA);
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    requestPermissions(permissions, new SelectionListener() {
                        @Override
                        public void onGranted(List<String> permission) {
                            openCamera();
                        }

                        @Override
                        public void onDenied(List<String> permission) {
                        }
                    });
                } else if (position == 1) {
                    // A gallery pick is appended with addPhoto, like a camera shot.
                    PictureGallery.getInstance().openGalleryFromActivity(UploadActivity.this, false, false, 9, 0, new ArrayList<>(), new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            for (LocalMedia ele : result) {
                                photoAdapter.addPhoto(ele.getPath());
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });

    }

    private void openCamera() {
        // Sends a capture intent whose EXTRA_OUTPUT points at a new file in the pictures folder
        // under the first external media directory, named IMG<current millis>.png. The time stamp
        // gives each shot its own file name.
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File imageCacheDir = new File(AppContext.getApplication().getExternalMediaDirs()[0], "pictures");
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }
        photoFile = new File(imageCacheDir, "IMG" + System.currentTimeMillis() + ".png");
        // 为拍摄的图片指定一个存储的路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        // photoFile is already set at this point, since the result under code 101 reads it.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onAddClick() {
        showPhotoPicker();
    }

    @Override
    public void onBackPressed() {
        EditText et = findViewById(R.id.n);
        if (photoAdapter != null && audioAdapter != null && presenter.isChanged(TextUtils.isEmpty(et.getText()) ? "" : et.getText().toString(), photoAdapter.getPhotos(), audioAdapter.getRecords())) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPhotoDeleted(int position, String filename, List<String> photos) {

    }

    @Override
    public void showStatusList(JSONArray statuses) {
        AppCompatSpinner spinner = findViewById(R.id.m0);
        if (statuses == null || statuses.length() == 0) {
            findViewById(R.id.k1).setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            findViewById(R.id.x).setVisibility(View.GONE);
            presenter.loadSigninState(new JSONObject());
        } else {
            OptionSpinnerAdapter spinnerAdapter = new OptionSpinnerAdapter(statuses);
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                    JSONObject obj = (JSONObject) view.getTag();
                    showTagGroups(obj);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Passes the status object to the presenter, then fills the expandable list with its tagGroups
     * array. Every group whose isExpand flag is true is expanded, and a missing flag counts as
     * false. The adapter is reused and set on the list again on each call.
     */
    public final void showTagGroups(JSONObject obj) {
        presenter.loadSigninState(obj);
        ExpandableListView groupListView = findViewById(R.id.l);
        JSONArray tagGroups = obj.optJSONArray("tagGroups");
        if (tagAdapter == null) {
            tagAdapter = new TagAdapter();
        }
        tagAdapter.setGroups(tagGroups);
        groupListView.setAdapter(tagAdapter);
        for (int i = 0; i < tagAdapter.getGroupCount(); i++) {
            JSONObject group = tagGroups.optJSONObject(i);
            boolean isExpand = group.optBoolean("isExpand");
            if (isExpand) {
                groupListView.expandGroup(i, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        SigninSession.getInstance().reset();
        if (subscription != null) {
            subscription.release();
        }
        if (photoPickerDialog != null) {
            photoPickerDialog.dismissSafely();
        }
        if (exitDialog != null) {
            exitDialog.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.E) {
            Intent intent = new Intent(UploadActivity.this, RelateActivity.class);
            startActivityForResult(intent, 102);
        } else if (id == R.id.C) {
            openLocationAdjust();
        } else if (id == super.titleBar.getBackId()) {
            onBackPressed();
        }
    }

    @Override
    public void showNoteHint(CharSequence hint) {
        EditText et = findViewById(R.id.n);
        et.setHint(hint);
    }

    @Override
    public void showTime(CharSequence inspect, CharSequence reach) {
        TextView timeTV = findViewById(R.id.J0);
        timeTV.setText(getString(R.string.m) + " " + inspect);
        TextView remarkTV = findViewById(R.id.p1);
        remarkTV.setText(reach);
    }

    @Override
    public void showPlace(CharSequence detail, CharSequence place) {
        findViewById(R.id.C).setOnClickListener(this);
        TextView location = findViewById(R.id.H0);
        location.setText(getString(R.string.i) + " " + detail);
        TextView placeSub = findViewById(R.id.T0);
        placeSub.setText(place);
    }

    @Override
    public void showReach(CharSequence reach) {
        TextView reachTV = findViewById(R.id.h1);
        reachTV.setText(reach);
    }

    @Override
    public void showSelectedTags(JSONArray options) {
        LinearLayout tagContainer = this.findViewById(R.id.b);
        int len = options.length();
        tagContainer.setWeightSum(len);
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < len; i++) {
            JSONObject obj = options.optJSONObject(i);
            LinearLayout tagButtonSeparated = (LinearLayout) inflater.inflate(R.layout.z, null, false);
            Button tagButton = tagButtonSeparated.findViewById(R.id.d);
            tagButton.setText(obj.optString("option"));
            tagButton.setTag(obj);
            tagButton.setOnClickListener(optionClickListener);

            if (i == len - 1) {
                tagButtonSeparated.findViewById(R.id.x1).setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            tagContainer.addView(tagButtonSeparated, lp);
        }
    }

    @Override
    public void finishSubmit() {
        finish();
    }

    @Override
    public void onPhotoClick(int position, List<String> photos) {
        Intent picturePreviewIntent = new Intent(this, ShowImageActivity.class);
        picturePreviewIntent.putStringArrayListExtra("FILELIST", (ArrayList<String>) photos);
        picturePreviewIntent.putExtra("POSITION", position);
        startActivity(picturePreviewIntent);
    }

    public final void openLocationAdjust() {
        // Both coordinates are read from the launch intent as strings. A missing or unparsable
        // value throws, is caught below and only printed, and no screen is opened.
        try {
            double lat = Double.parseDouble(getIntent().getStringExtra("lttd"));
            double lng = Double.parseDouble(getIntent().getStringExtra("lgtd"));
            Intent adjustIntent;
            // The on-site flag picks LocaleAddrAdjustActivity, otherwise
            // OffSiteAddrAdjustActivity. The same pair of values is sent both as LTTD/LGTD and as
            // LOCLTTD/LOCLGTD.
            if (getIntent().getBooleanExtra("islocate", false)) {
                adjustIntent = new Intent(UploadActivity.this, LocaleAddrAdjustActivity.class);
            } else {
                adjustIntent = new Intent(UploadActivity.this, OffSiteAddrAdjustActivity.class);
            }
            adjustIntent.putExtra("LTTD", lat);
            adjustIntent.putExtra("LGTD", lng);
            adjustIntent.putExtra("LOCLTTD", lat);
            adjustIntent.putExtra("LOCLGTD", lng);
            startActivity(adjustIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showExitDialog() {
        // Created once and reconfigured on each call. The first listener closes the dialog and
        // finishes the activity, discarding the form; the second only closes the dialog.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(UploadActivity.this);
        }
        exitDialog.setTitleVisible(false);
        exitDialog.setContent(getString(R.string.b));
        exitDialog.setButtons(getString(R.string.e), getString(R.string.c));
        exitDialog.setButtonClickListeners(new OnDialogButtonClickListener() {
            @Override
            public void onClick() {
                exitDialog.cancel();
                finish();
            }
        }, new OnDialogButtonClickListener() {
            @Override
            public void onClick() {
                exitDialog.cancel();
            }
        });
        exitDialog.show();
    }

    @Override
    public void onRecordSaved(AudioRecord audioRecord) {
        audioAdapter.addRecord(audioRecord);
    }

    /**
     * Every permission request in this activity goes through PermissionHelper, which reports back
     * to the given listener.
     */
    public void requestPermissions(List<String> permissions, SelectionListener selectionListener) {
        PermissionHelper.INSTANCE.requestPermissions(this, permissions, selectionListener);
    }
}
