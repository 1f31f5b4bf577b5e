/*
 * Static entry points that send snapshot reads and writes through the snapshot DAO of the shared
 * AppDatabase instance, and that pair snapshot rows with photo records looked up by relate id
 * through FileDaoAccess. Deletion removes the row and its photos inside one runInTransaction call.
 * Listing can wrap each snapshot together with the path of its first photo.
 */
package app.inspect;

import com.telrolia.module_tornezo.database.AppDatabase;

import com.telrolia.module_tornezo.database.entity.InspectItem;
import com.telrolia.module_tornezo.database.entity.SnapShot;

import java.util.ArrayList;
import java.util.List;

public class SnapshotHelper {
  /**
   * The DAO's update call deletes the snapshot row by id. If the photo deletion throws, the
   * surrounding transaction does not commit that row delete.
   */
  public static void deleteSnapshotWithPhotos(final SnapShot snapShot) {
    AppDatabase.getInstance().runInTransaction(new Runnable() {
      @Override public void run() {
        AppDatabase.getInstance().getSnapshotDao().update(snapShot);
        FileDaoAccess.deleteByRelateId(snapShot.id);
      }
    });
  }

  /**
   * Deletes the snapshots one by one, each in its own transaction, so a failure partway through
   * leaves the earlier ones already deleted.
   */
  public static void deleteAllByInspect(String inspectKey) {
    List<SnapShot> list = listSnapshots(inspectKey);
    for (SnapShot snapShot : list) {
      deleteSnapshotWithPhotos(snapShot);
    }
  }

  public static SnapShot getSnapshot(String snapshotId) {
    return AppDatabase.getInstance().getSnapshotDao().findById(snapshotId);
  }

  public static List<SnapShot> listSnapshots(String inspectKey) {
    return AppDatabase.getInstance().getSnapshotDao().findAllByGroup(inspectKey);
  }

    /**
     * Keeps only the first photo's path; a snapshot with a null or empty photo list keeps
     * photoPath null.
     */
    public static List<SnapshotItem> listSnapshotItems(String inspectKey) {
        List<SnapshotItem> list = new ArrayList<>();
        List<SnapShot> snapShotList = AppDatabase.getInstance().getSnapshotDao().findAllByGroup(inspectKey);
        for (SnapShot snapShot : snapShotList) {
            SnapshotItem snapshotItem = new SnapshotItem();
            snapshotItem.snapshot = snapShot;
            List<InspectItem> photoList = FileDaoAccess.findByRelateId(snapShot.id);
            if (photoList != null && photoList.size() > 0) {
                InspectItem item = photoList.get(0);
                snapshotItem.photoPath = item.path;
            }

            list.add(snapshotItem);
        }
        return list;
    }

  public static List<SnapShot> listPendingSnapshots(String inspectKey) {
    return AppDatabase.getInstance().getSnapshotDao().findAllByOwner(inspectKey);
  }

  public static long insertSnapshot(SnapShot snapShot) {
    return AppDatabase.getInstance().getSnapshotDao().insert(snapShot);
  }

  /**
   * Forwards to the DAO's deleteById, which sets isUploaded to 1 on every row whose localInspectId
   * equals the argument.
   */
  public static void markUploaded(String snapshotId) {
    AppDatabase.getInstance().getSnapshotDao().deleteById(snapshotId);
  }

    public static class SnapshotItem {
        public SnapShot snapshot;
        public String photoPath;
    }
}
