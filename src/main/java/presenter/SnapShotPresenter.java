/*
 * Queries the snapshot records of one local inspection through SnapshotQuery and passes them to
 * the attached view; with no view attached, nothing is queried.
 */
package presenter;

import com.telrolia.module_ytinspect.snapshot.SnapShotActivity;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import repository.SnapshotQuery;

/** Lists the snapshots of a patrol. */
public class SnapShotPresenter extends BasePresenter2<SnapShotActivity, BaseModel2> {

    public void loadSnapshots(String localInspectId) {
        if (view != null) {
            view.setRecords(SnapshotQuery.queryRecords(localInspectId));
        }
    }
}
