/*
 * Screen callbacks that TrackCachePresenter drives: a cached record, its segments and paths,
 * delete success, and upload dialog, progress and loading states.
 */
package app.track.cache;

import app.db.entity.CacheSegment;
import app.db.entity.InspectRecord;

import com.amap.api.maps.model.LatLng;

import app.baseview.BaseView2;

import java.util.List;

public interface TrackCacheView extends BaseView2 {

    void onLoadStart();

    void showRefresh();

    /**
     * Each inner list is one smoothed run of points.
     */
    void showPaths(List<List<LatLng>> paths);

    void showRecord(InspectRecord inspectRecord);

    void showDeleteSuccess();

    void showSegments(List<CacheSegment> segments);

    void updateProgress(int progress);

    void hideLoading();

    void showProgressDialog();

    void hideProgressDialog();
}
