/*
 * Loads one snapshot and its photos from SnapshotDao into the detail screen, and deletes a
 * snapshot through SnapshotQuery before closing the page; every method checks that a view is
 * attached before touching it.
 */
package detailpresenter;

import com.telrolia.module_ytinspect.database.dao.SnapshotDao;
import com.telrolia.module_ytinspect.snapshot.detail.SnapShotDetailActivity;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import bean.SnapShotItem;
import repository.SnapshotQuery;

/** One snapshot with its photos, and its removal. */
public class SnapShotDetailPresenter extends BasePresenter2<SnapShotDetailActivity, BaseModel2> {

    public void loadDetail(String snapshotId) {
        // A null id skips the query, and a snapshot that isn't found leaves the screen unchanged.
        SnapShotItem item = snapshotId == null ? null : SnapshotDao.queryById(snapshotId);
        if (view != null && item != null) {
            view.showDetail(item);
        }
    }

    public void loadPhotos(String snapshotId) {
        if (view != null && snapshotId != null) {
            view.showPhotos(SnapshotDao.queryPhotos(snapshotId));
        }
    }

    public void delete(SnapShotItem snapshot) {
        if (snapshot != null) {
            SnapshotQuery.delete(snapshot);
        }
        // The page is closed even when snapshot is null and nothing was deleted.
        if (view != null) {
            view.closePage();
        }
    }
}
