/*
 * Shows one stored inspection record as map tracks plus a list. The long "local_river_inspect_id"
 * extra, 0 when missing, is the key for every presenter call: load, upload, delete and reload. The
 * presenter answers through showRecord, showSegments and showPaths, which fill the
 * InspectDetailAdapter and draw polylines and markers on aMap. setupListeners creates and attaches
 * the presenter, sets the content view and builds the map and list, so the callbacks and clicks
 * rely on it having run. onDestroy unregisters the event subscription and releases the dialogs and
 * the map view.
 */
package com.telrolia.module_signin.inspectdetail;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseAMapActivity;
import com.telrolia.module_signin.issuedetail.IssueDetailActivity;
import com.telrolia.module_signin.widget.map.MapContainer;
import com.telrolia.module_signin.widget.textview.IconFontTextView;

import app.config.AppConfig;
import event.EventMessage;

import app.dialog.ConfirmDialog;

import app.db.entity.CacheSegment;
import app.db.entity.InspectRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.dialog.listener.OnDialogButtonClickListener;

import loading.LoadingDialog;
import app.dialog.UploadProgressDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.track.cache.TrackCachePresenter;
import app.track.cache.TrackCacheView;

import app.util.DateUtils;
import app.util.DimensionUtils;

/**
 * 巡河记录详情界面
 */
public class InspectDetailActivity extends BaseAMapActivity<TrackCachePresenter> implements TrackCacheView, View.OnClickListener, InspectDetailAdapter.IssueClickListener {
    /**
     * Upload progress dialog, created on the first showRefresh and reused. updateProgress and
     * onLoadStart check for null, so progress that arrives before showRefresh is ignored.
     */
    public UploadProgressDialog loadingDialog;
    /**
     * Failure dialog built on the first hideLoading call and reused afterwards; onDestroy destroys
     * it if it was ever created.
     */
    public ConfirmDialog uploadFailDialog;

    /**
     * Delete confirmation kept across clicks; its content and both button listeners are set again
     * each time it is shown.
     */
    public ConfirmDialog deleteDialog;
    /**
     * Holds the header and segment rows. drawTrackLines also reads its segments when the paths
     * have no points, so that fallback only sees segments delivered by an earlier showSegments.
     */
    public InspectDetailAdapter adapter;
    /**
     * Only assigned when aMap was still null in initMapView, which is why onDestroy checks it for
     * null.
     */
    private TextureMapView mapView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy; without it onEventMainThread never receives the
        // reload message.
        EventMessage.register(this);
    }

    @Override
    public void initData() {
        titleBar.setTitleText("巡河记录详情");

    }

    @Override
    public void setupListeners() {
        presenter = new TrackCachePresenter();
        // Attached before loadTrackPath so the presenter has a view to deliver the record,
        // segments and paths to.
        presenter.attachView(this);
        // Must come before initMapView and initRecyclerView, whose findViewById calls look up
        // views in this layout.
        setContentView(R.layout.activity_inspect_detail);
        initMapView();
        initRecyclerView();

        presenter.loadTrackPath(getIntent().getLongExtra("local_river_inspect_id", 0));

        findViewById(R.id.btnDelete).setOnClickListener(this);
        findViewById(R.id.btnUpload).setOnClickListener(this);
    }

    private void initMapView() {
        if (aMap == null) {
            mapView = findViewById(R.id.mapFragment);
            // The map view gets no saved state here, and the lookup runs only once, while aMap is
            // unset.
            mapView.onCreate(null);
            aMap = mapView.getMap();
        }
        initMap();
        ViewGroup mapV = findViewById(R.id.scrollLayout);
        MapContainer mScrollLayout = findViewById(R.id.mapContainer);
        mScrollLayout.setViewGroup(mapV);
    }

    public final void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectDetailAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showRecord(InspectRecord record) {
        // The header data goes to the adapter, and the title and date go to the activity's own
        // views; startTime is turned into a Date from its long value.
        adapter.setInspectInfo(record);

        TextView titleV = findViewById(R.id.tvTitle);
        titleV.setText(record.reachName);

        TextView dateV = findViewById(R.id.tvTime);
        dateV.setText(DateUtils.formatDate(new Date(record.startTime), "yyyy年MM月dd日"));

    }

    @Override
    public void showSegments(List<CacheSegment> tracks) {
        // Replaces the adapter's segment list; the adapter turns null into an empty list.
        adapter.setIssues(tracks);
    }

    @Override
    public void showPaths(List<List<LatLng>> paths) {
        drawTrackLines(paths);
    }

    @Override
    public void showDeleteSuccess() {
        // The presenter reports a finished delete, so the screen closes.
        finish();
    }


    @Override
    public void showProgressDialog() {
        // One LoadingDialog is created and kept; hideProgressDialog cancels it without clearing
        // the field, so the next call shows the same instance.
        if (subscription == null) {
            subscription = new LoadingDialog(this);
        }
        subscription.show();
    }

    @Override
    public void hideProgressDialog() {
        if (subscription != null) {
            subscription.cancel();
        }

    }

    @Override
    public void showRefresh() {
        if (loadingDialog == null) {
            loadingDialog = new UploadProgressDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void updateProgress(int progress) {
        if (loadingDialog != null) {
            loadingDialog.setProgress(progress);
        }
    }

    @Override
    public void onLoadStart() {
        // The start of loading dismisses the upload progress dialog if one exists.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnDelete) {
            showDeleteConfirmDialog();
        } else if (id == R.id.btnUpload) {
            // The upload button passes the same record id, 0 when the extra is absent, to the
            // presenter.
            presenter.startDownload(getIntent().getLongExtra("local_river_inspect_id", 0));
        }
    }

    /**
     * 绘制轨迹
     */
    public final void drawTrackLines(List<List<LatLng>> paths) {
        // Collects every track point for the camera. Example: paths [[A,B],[C,D]] give two
        // polylines, a start marker at A, an end marker at D, and total [A,B,C,D]. With one path,
        // both markers go on that path's first and last point.
        List<LatLng> total = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            List<LatLng> path = paths.get(i);
            total.addAll(path);
            aMap.addPolyline(new PolylineOptions().addAll(path).width(DimensionUtils.dp2px(this, 3)).color(getResources().getColor(R.color.trackColor)));
            // The start marker only checks the first path, so an empty first path means no start
            // marker even if later paths have points; the end marker likewise only checks the last
            // path.
            if (i == 0 && path.size() > 0) {
                IconFontTextView markV = new IconFontTextView(this);
                markV.setText("\ue60e");
                markV.setTextColor(getResources().getColor(R.color.trackColor));
                markV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                addAnimatedMarker(path.get(0), BitmapDescriptorFactory.fromView(markV));
            }
            if (i == paths.size() - 1 && path.size() > 0) {
                IconFontTextView markV = new IconFontTextView(this);
                markV.setText("\ue602");
                markV.setTextColor(getResources().getColor(R.color.endColor));
                markV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                addAnimatedMarker(path.get(path.size() - 1), BitmapDescriptorFactory.fromView(markV));
            }
        }
        // With no track points, the camera uses the segments' coordinates instead. A segment whose
        // latitude or longitude fails to parse is skipped.
        if (total.size() == 0) {
            List<CacheSegment> issues = adapter.getIssues();
            for (CacheSegment issue : issues) {
                try {
                    double lat = Double.parseDouble(issue.latitude);
                    double lng = Double.parseDouble(issue.longitude);
                    total.add(new LatLng(lat, lng));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The last fallback is one configured point with built-in defaults, so fitBounds always
        // gets at least one point.
        if (total.size() == 0) {
            double lat = AppConfig.config.optDouble("common_map_lat", 26.0525017);
            double lng = AppConfig.config.optDouble("common_map_lng", 119.305077);
            total.add(new LatLng(lat, lng));
        }
        fitBounds(total);
    }

    /**
     * 添加动画Marker
     */
    public final void addAnimatedMarker(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptor).snippet(""));
        //设置动画
        Animation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f);
        scaleAnimation.setDuration(1000);
        marker.setAnimation(scaleAnimation);
        marker.startAnimation();

        // A z-index of 1.0 draws the marker above map items that have a lower z-index.
        marker.setZIndex(1.0f);
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no reload event reaches the presenter while the dialogs and map are
        // being torn down; super.onDestroy runs last.
        EventMessage.unregister(this);
        if (deleteDialog != null) {
            deleteDialog.destroy();
        }
        if (uploadFailDialog != null) {
            uploadFailDialog.destroy();
        }
        if (loadingDialog != null) {
            loadingDialog.release();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    private void showDeleteConfirmDialog() {
        //删除数据
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this);
        }
        // The first listener belongs to the "确定" button and deletes; the second, for "取消", only
        // closes the dialog.
        deleteDialog.showTitle(false).content("确定要删除该条记录？").buttonCount(2).buttonText("确定", "取消").setOnButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public void onButtonClick() {
                deleteDialog.cancel();
                // The dialog closes before the delete call; a successful delete then comes back
                // through showDeleteSuccess and closes the activity.
                presenter.deleteCacheAndNotify(getIntent().getLongExtra("local_river_inspect_id", 0));
            }
        }, new OnDialogButtonClickListener() {
            @Override
            public void onButtonClick() {
                deleteDialog.cancel();
            }
        });
        deleteDialog.show();
    }

    @Override
    public void hideLoading() {
        // Shows the upload-failure notice. Its single "确定" button finishes the activity instead of
        // only closing the dialog.
        if (uploadFailDialog == null) {
            uploadFailDialog = new ConfirmDialog(this);
        }
        uploadFailDialog.showTitle(false).buttonCount(1).content("当前上报失败，请先确定网络再提交").buttonText("确定").setOnButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
        uploadFailDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        // Any "MSG_UPDATE_TORNEZO" event reloads the record, its segments and its paths for
        // the current id.
        if (msg.getMessage().equals("MSG_UPDATE_TORNEZO")) {
            presenter.loadTrackPath(getIntent().getLongExtra("local_river_inspect_id", 0));
        }
    }

    @Override
    public void onIssueClick(CacheSegment segment, boolean fromflawreport, boolean isOutlet) {
        // Passes the segment's id and uuid, the record's upload flag and whether the segment is a
        // "平安报" type to the detail screen.
        Intent intent = new Intent(this, IssueDetailActivity.class);
        intent.putExtra("issue_id", segment.id);
        intent.putExtra("issue_uuid", segment.uuid);
        intent.putExtra("isupload2otherserver", fromflawreport);
        intent.putExtra("isSafeUpload", isOutlet);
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

}
