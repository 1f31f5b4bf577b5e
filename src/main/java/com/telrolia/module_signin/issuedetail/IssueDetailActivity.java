/*
 * Shows the details of one issue: a static map marker at its location, its address, description,
 * time, note and status tags, its photo, file and audio grids, and the steps taken on it.
 * setupListeners sets the layout, creates and attaches the presenter and builds every grid, so it
 * must run before initData or any show callback touches the presenter or an adapter. initData asks
 * the presenter to load the issue, and the presenter fills the screen through the IssueView
 * callbacks. The extras of the launching Intent are read in several methods, so they act as shared
 * input for the whole screen.
 */
package com.telrolia.module_signin.issuedetail;

import app.db.entity.CacheSegment;
import app.db.entity.IssueLog;
import event.EventMessage;
import app.issue.IssuePresenter2;
import app.issue.IssueView;
import recorder.SigninSession;
import app.util.DateUtils;

import signin5.AudioAdapter;
import signin5.AudioRecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.google.android.flexbox.FlexboxLayout;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseAMapActivity;
import com.telrolia.module_signin.dealnow.DealNowActivity;
import com.telrolia.module_signin.showimage.ShowImageActivity;
import com.telrolia.module_signin.upload.PhotoGridAdapter;
import com.telrolia.module_signin.widget.textview.IconFontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class IssueDetailActivity extends BaseAMapActivity<IssuePresenter2> implements IssueView, PhotoGridAdapter.PhotoActionListener, View.OnClickListener, IssueDetailAdapter.IssueItemListener {

    public IssueDetailAdapter issueAdapter;
    public PhotoGridAdapter imageAdapter;
    public PhotoGridAdapter fileAdapter;
    public AudioAdapter issueImageAdapter;
    public AudioAdapter handleImageAdapter;
    private TextureMapView mapView;

    @Override
    public void initData() {
        titleBar.setTitleText("问题详情");
        // A missing "issue_id" extra reaches loadEdit as 0; onActivityResult also calls this
        // method to reload after a deal screen returns OK.
        presenter.loadEdit(getIntent().getLongExtra("issue_id", 0));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void setupListeners() {
        // The layout is set here, not in initViews, so every findViewById in this class depends on
        // this method having run.
        setContentView(R.layout.g);

        presenter = new IssuePresenter2();
        presenter.attachView(this);

        setupMap();
        setupUploadGrids();
        setupImageGrids();
        setupProcessList();
    }

    private void setupMap() {
        // A map already held in aMap is reused, and mapView is then left null; onCreate gets null
        // because no saved map state is kept.
        if (aMap == null) {
            mapView = findViewById(R.id.I);
            mapView.onCreate(null);
            aMap = mapView.getMap();
        }
        initMap();
        // Gestures are disabled after initMap so the map stays a fixed preview of the issue
        // location.
        uiSettings.setAllGesturesEnabled(false);
    }

    public final void setupUploadGrids() {
        RecyclerView points = findViewById(R.id.b0);
        points.setLayoutManager(new GridLayoutManager(this, 4));
        points.setHasFixedSize(true);
        // With nested scrolling off, the grid scrolls with its outer container instead of on its
        // own.
        points.setNestedScrollingEnabled(false);
        // Both photo grids start empty, are filled by showDescPictures and showDealPictures, and
        // send taps to onPhotoClick through this activity.
        imageAdapter = new PhotoGridAdapter(null, false, false);
        imageAdapter.setListener(this);
        points.setAdapter(imageAdapter);

        RecyclerView file = findViewById(R.id.f0);
        file.setHasFixedSize(true);
        file.setLayoutManager(new GridLayoutManager(this, 4));
        fileAdapter = new PhotoGridAdapter(null, false, false);
        fileAdapter.setListener(this);
        file.setAdapter(fileAdapter);
    }

    public final void setupImageGrids() {
        RecyclerView images = findViewById(R.id.X);
        images.setLayoutManager(new GridLayoutManager(this, 4));
        images.setHasFixedSize(true);
        images.setNestedScrollingEnabled(false);
        // These grids start empty; showDescAudios fills this one and showDealAudios fills the
        // handle grid below.
        issueImageAdapter = new AudioAdapter(this, null, false, false);
        images.setAdapter(issueImageAdapter);
        RecyclerView handle = findViewById(R.id.d0);
        handle.setHasFixedSize(true);
        handle.setLayoutManager(new GridLayoutManager(this, 4));
        handleImageAdapter = new AudioAdapter(this, null, false, false);
        handle.setAdapter(handleImageAdapter);
    }

    @Override
    public void onPhotoClick(int position, List<String> photos) {
        Intent intent = new Intent(this, ShowImageActivity.class);
        // The cast requires the adapter to pass an ArrayList, or it throws ClassCastException.
        intent.putStringArrayListExtra("FILELIST", (ArrayList<String>) photos);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    @Override
    public void onPhotoDeleted(int position, String path, List<String> restphoto) {

    }
    @Override
    public void onAddClick() {

    }

    @Override
    public void showCanDeal(boolean canDeal) {
        // Clearing first keeps repeated calls from stacking buttons. When canDeal is false, two
        // cells of weight 1 are added under a weight sum of 2, so each takes half the row.
        LinearLayout container = findViewById(R.id.y);
        container.removeAllViewsInLayout();
        LayoutInflater inflater = LayoutInflater.from(this);
        if (!canDeal) {
            container.setWeightSum(2);
            LinearLayout dealCell = (LinearLayout) inflater.inflate(R.layout.z, null, false);
            Button dealButton = dealCell.findViewById(R.id.d);
            dealButton.setText("处理");
            // The tags 1 and 2 are how actionClickListener tells the deal and delete buttons
            // apart.
            dealButton.setTag(1);
            dealButton.setOnClickListener(actionClickListener);
            container.addView(dealCell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout deleteCell = (LinearLayout) inflater.inflate(R.layout.z, null, false);
        Button deleteButton = deleteCell.findViewById(R.id.d);
        deleteButton.setText("删除");
        deleteButton.setTag(2);
        deleteButton.setOnClickListener(actionClickListener);
        deleteCell.findViewById(R.id.x1).setVisibility(View.GONE);
        container.addView(deleteCell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 标签1为处理按钮，标签2为删除按钮
            int tag = (int) view.getTag();
            // The unboxing cast above throws on any view without an Integer tag; showCanDeal only
            // sets tags 1 and 2.
            if (tag == 1) {
                startDealNow();
            } else if (tag == 2) {
                // The delete path passes the issue id (default 0) and the "isComeFromUpload" flag
                // (default false) on to the presenter.
                presenter.refreshIssue(getIntent().getLongExtra("issue_id", 0), getIntent().getBooleanExtra("isComeFromUpload", false));
            }
        }
    };

    public final void startDealNow() {
        Intent intent = new Intent(this, DealNowActivity.class);
        intent.putExtra("issue_uuid", getIntent().getStringExtra("issue_uuid"));
        intent.putExtra("local_river_inspect_id", getIntent().getLongExtra("local_river_inspect_id", 0));
        // Request code 100 is matched in onActivityResult, which reloads the issue when the deal
        // screen returns OK.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onDestroy() {
        // mapView is destroyed only when setupMap created it; it stays null if aMap already
        // existed.
        SigninSession.getInstance().release();
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // Other screens listening for this message can reload before this one closes.
        EventMessage.post(new EventMessage("MSG_UPDATE_TORNEZO"));
        finish();
    }

    public final void setupProcessList() {
        RecyclerView processList = findViewById(R.id.e0);
        processList.setLayoutManager(new LinearLayoutManager(this));
        processList.setHasFixedSize(true);
        issueAdapter = new IssueDetailAdapter();
        issueAdapter.setListener(this);
        processList.setNestedScrollingEnabled(false);
        processList.setAdapter(issueAdapter);
    }

    @Override
    public void showEditIssue(CacheSegment cache) {
        showLocationMarker(cache);
        // Longitude comes first, both with six decimals in US format. For example, longitude
        // "120.1234567" and latitude "30.5" give "120.123457,30.500000", which is shown only when
        // the address is empty. This parse is unguarded, so a non-numeric coordinate throws out of
        // this method.
        String latlng = String.format(Locale.US, "%.6f", Double.parseDouble(cache.longitude)) + "," + String.format(Locale.US, "%.6f", Double.parseDouble(cache.latitude));
        ((TextView)(findViewById(R.id.v0))).setText(!TextUtils.isEmpty(cache.address) ? cache.address : latlng);
        ((TextView)(findViewById(R.id.g1))).setText(cache.description);
        ((TextView)(findViewById(R.id.S0))).setText(DateUtils.formatDate(new Date(cache.issueTime), "yyyy年MM月dd日 HH:mm"));
        ((TextView)(findViewById(R.id.B0))).setText(TextUtils.isEmpty(cache.note) ? "-" : cache.note);

        FlexboxLayout flexbox = findViewById(R.id.o);
        // Clearing the flexbox keeps repeated loads from appending duplicate tags.
        flexbox.removeAllViewsInLayout();
        try {
            // selectedStatus must be a JSON array string; "[\"A\",\"B\"]" yields two tag cells.
            // Malformed JSON is caught, so the flexbox keeps any cells added before the failure.
            JSONArray array = new JSONArray(cache.selectedStatus);
            for (int i = 0; i < array.length(); i++) {
                View cellView = LayoutInflater.from(this).inflate(R.layout.K, null, false);
                ((TextView) cellView.findViewById(R.id.n1)).setText(array.optString(i));
                flexbox.addView(cellView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDescPictures(List<String> files) {
        imageAdapter.setPhotos(files);
    }

    @Override
    public void showDealPictures(List<String> files) {
        fileAdapter.setPhotos(files);
    }

    public final void showLocationMarker(CacheSegment cache) {
        try {
            // LatLng takes latitude first. Any parse or null failure skips both the camera move
            // and the marker.
            LatLng latLng = new LatLng(Double.parseDouble(cache.latitude), Double.parseDouble(cache.longitude));
            moveCameraWithZoom(latLng, defaultZoom);

            final IconFontTextView textView = new IconFontTextView(this);
            textView.setText("\ue8fc");
            textView.setTextColor(getResources().getColor(R.color.b));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            textView.setTextColor(getResources().getColor(R.color.b));

            final Marker marker = aMap.addMarker(new MarkerOptions().snippet("")
                    .title("")
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(textView)));
            // The marker grows from zero to full size over 1000 ms.
            Animation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setDuration(1000);
            marker.setAnimation(animation);
            marker.startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLogs(List<IssueLog> logs) {
        Intent intent = getIntent();
        // Only when this flag is true are the views A and z hidden and the first log with the
        // matched status sent to loadDetail; showLogDetail makes A visible again. When the flag is
        // false, nothing here changes.
        if (intent.getBooleanExtra("isupload2otherserver", false)) {
            findViewById(R.id.A).setVisibility(View.GONE);
            findViewById(R.id.z).setVisibility(View.GONE);
            for (int i = 0; i < logs.size(); i++) {
                IssueLog log = logs.get(i);
                // A log with a null status throws here; break keeps the search to the first match.
                if (log.status.equals("马上处理")) {
                    // 开始获取详细信息
                    presenter.loadDetail(log.id);
                    break;
                }
            }
        }
    }

    @Override
    public void showLogDetail(IssueLog log) {
        findViewById(R.id.A).setVisibility(View.VISIBLE);
        // processTime is read as epoch milliseconds by new Date(long).
        setDisplayTime(new Date(log.processTime));
        ((TextView)findViewById(R.id.b1)).setText(log.description);
    }

    @Override
    public void showDescAudios(List<AudioRecord> audios) {
        issueImageAdapter.setAudios(audios);
    }

    @Override
    public void showDealAudios(List<AudioRecord> audios) {
        handleImageAdapter.setAudios(audios);
    }

    public void setDisplayTime(Date date) {
        TextView textView = findViewById(R.id.c1);
        // The Date is kept as the view's tag so the raw value can be read back without parsing the
        // formatted text.
        textView.setTag(date);
        textView.setText(DateUtils.formatDate(date, "yyyy年MM月dd日 HH:mm"));
    }

    @Override
    public void onProcessClick(long id) {
        // 跳转到 DealNowActivity
        Intent intent = new Intent(this, DealNowActivity.class);
        // This opens the deal screen with "process_id" and not for a result, so coming back does
        // not reload the issue.
        intent.putExtra("process_id", id);
        startActivity(intent);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK return early, which also skips super.onActivityResult.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                initData();
                break;
            case 104: {
                // Request 104 needs non-null data; its "flow_result" string is passed as is to
                // submitTransfer.
                String result = data.getStringExtra("flow_result");
                presenter.submitTransfer(result);
                break;
            }
            default:
                break;
        }

        // The superclass sees only OK results, after this class has handled them.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
