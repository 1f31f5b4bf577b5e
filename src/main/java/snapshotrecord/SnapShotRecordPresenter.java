/*
 * Backs the quick photo record screen: the album switch, reverse geocoding of the current
 * position, and saving. saveRecord checks its input on the caller's thread and fills a SnapShot
 * with user fields from TorneZoConfig. Then, on the io scheduler, it stores each photo as an
 * InspectItem before the snapshot itself, and it finishes the screen only on success.
 */
package snapshotrecord;

import android.text.Editable;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.database.entity.InspectItem;
import com.telrolia.module_tornezo.database.entity.SnapShot;
import com.telrolia.module_tornezo.snapshot.record.SnapShotRecordActivity;

import java.util.List;
import java.util.UUID;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import app.common2.AppContext;
import app.inspect.FileDaoAccess;
import app.inspect.SnapshotHelper;
import app.river.track.TorneZoConfig;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 拍照快速记录：保存随手拍及其照片，照片与快照以 relateId 关联，随巡查记录一起上传
 */
public class SnapShotRecordPresenter extends BasePresenter2<SnapShotRecordActivity, BaseModel2> {

    /**
     * 配置 show_album 为 true 时可从相册选图，否则只能拍照
     */
    public boolean canPickFromAlbum() {
        // A config without show_album gives false, so only the camera is offered.
        return TorneZoConfig.getConfig().optBoolean("show_album", false);
    }

    public void reverseGeocode(final double latitude, final double longitude) {
        // getFromLocation blocks, so it runs on the io scheduler; the query uses a search radius
        // of 200 with GeocodeSearch.AMAP coordinates, and the formatted address goes to
        // updateAddress.
        disposables.add(Flowable.fromCallable(() -> new GeocodeSearch(AppContext.getApplication())
                        .getFromLocation(new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200F, GeocodeSearch.AMAP)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> {
                    if (view != null) {
                        view.updateAddress(address.getFormatAddress());
                    }
                }, Throwable::printStackTrace));
    }

    public void saveRecord(final String inspectId, Editable remark, final AMapLocation location, long recordTime, final List<String> photos) {
        // Without a position fix nothing is saved, because the snapshot's address and coordinates
        // come from location.
        if (location == null) {
            view.showToast(view.getString(R.string.z));
            return;
        }
        if (photos.isEmpty()) {
            view.showToast(view.getString(R.string.snapshot_photo_required));
            return;
        }
        final SnapShot snapShot = new SnapShot();
        // The same id becomes every photo's relateId, which is how the detail screen later finds
        // the photos.
        snapShot.id = UUID.randomUUID().toString().toLowerCase();
        snapShot.orgId = TorneZoConfig.getOrgSysId();
        snapShot.localInspectId = inspectId;
        snapShot.userName = TorneZoConfig.getOrgRealName();
        snapShot.userId = TorneZoConfig.getOrgUserId();
        snapShot.userTel = TorneZoConfig.getLoginPhone();
        snapShot.time = recordTime;
        snapShot.addr = location.getAddress();
        // Coordinates are stored as strings through concatenation, so 120.5 becomes "120.5", with
        // no fixed number of decimals.
        snapShot.lgtd = "" + location.getLongitude();
        snapShot.lttd = "" + location.getLatitude();
        snapShot.desc = remark.toString();
        disposables.add(Completable.fromAction(() -> {
                    for (String path : photos) {
                        InspectItem item = new InspectItem();
                        item.id = UUID.randomUUID().toString().toLowerCase();
                        item.relateId = snapShot.id;
                        item.path = path;
                        // Every photo gets type 0 and the single record time passed in, not its
                        // own capture time.
                        item.type = 0;
                        item.time = recordTime;
                        FileDaoAccess.insert(item);
                    }
                    // The snapshot row is written last, after all of its photos.
                    SnapshotHelper.insertSnapshot(snapShot);
                })
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> FileDaoAccess.deleteByRelateId(snapShot.id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (view != null) {
                        view.finishActivity();
                    }
                }, Throwable::printStackTrace));
    }
}
