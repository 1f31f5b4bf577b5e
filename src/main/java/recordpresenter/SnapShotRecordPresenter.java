/*
 * Two independent steps for the snapshot record screen. queryAddress runs an asynchronous AMap
 * reverse geocode and passes the formatted address to the view when the search succeeds. save
 * builds a SnapShotItem from the form and the location fix, stores it with its photo paths through
 * SnapshotDao, and then closes the page.
 */
package recordpresenter;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telrolia.module_ytinspect.database.dao.SnapshotDao;
import com.telrolia.module_ytinspect.snapshot.record.SnapShotRecordActivity;

import java.util.List;
import java.util.UUID;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import bean.SnapShotItem;

/** Looks up the address of the fix and saves a new snapshot with its photos. */
public class SnapShotRecordPresenter extends BasePresenter2<SnapShotRecordActivity, BaseModel2> {

    /** The address of the point, from AMap's reverse geocoding; on failure the coordinates stay. */
    public void queryAddress(double latitude, double longitude) {
        try {
            // Errors from creating the search or starting the query are printed and swallowed, and
            // the view gets no address.
            GeocodeSearch search = new GeocodeSearch(context);
            search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int code) {
                    // The callback can arrive after the page has closed, so a null view, a
                    // non-success code or an empty result is ignored.
                    if (view != null && code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
                        view.showAddress(result.getRegeocodeAddress().getFormatAddress());
                    }
                }

                // Only reverse queries are sent, so the forward geocode callback has nothing to
                // do.
                @Override
                public void onGeocodeSearched(GeocodeResult result, int code) {
                }
            });
            // The query searches within 200 metres of the point, with the coordinates given in
            // AMap's own coordinate system.
            search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save(String localInspectId, CharSequence desc, AMapLocation location, long createTime, List<String> photos) {
        SnapShotItem item = new SnapShotItem();
        // Each call creates a new random id, so saving twice stores two separate snapshots.
        item.id = UUID.randomUUID().toString();
        item.localInspectId = localInspectId;
        item.desc = desc == null ? "" : desc.toString();
        item.time = createTime;
        // Without a fix, the address and coordinates keep the defaults of a new SnapShotItem.
        if (location != null) {
            item.address = location.getAddress();
            item.latitude = location.getLatitude();
            item.longitude = location.getLongitude();
        }
        SnapshotDao.insert(item, photos);
        // The page is closed only after the insert returns, and only if the view is still
        // attached.
        if (view != null) {
            view.finishPage();
        }
    }
}
