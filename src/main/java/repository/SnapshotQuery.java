package repository;

import com.telrolia.module_ytinspect.database.dao.SnapshotDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bean.SnapShotItem;
import bean.SnapShotPhoto;

/** The snapshots of a patrol as the snapshot list shows them: each with its photos. */
public class SnapshotQuery {

    public static class Record {
        public SnapShotItem snapshot;
        public List<String> photos = new ArrayList<>();
    }

    public static List<Record> queryRecords(String localInspectId) {
        List<Record> records = new ArrayList<>();
        for (SnapShotItem item : SnapshotDao.queryByLog(localInspectId)) {
            Record record = new Record();
            record.snapshot = item;
            for (SnapShotPhoto photo : SnapshotDao.queryPhotos(item.id)) {
                record.photos.add(photo.path);
            }
            records.add(record);
        }
        return records;
    }

    /** Removes the snapshot and its photo files. */
    public static void delete(SnapShotItem item) {
        for (SnapShotPhoto photo : SnapshotDao.queryPhotos(item.id)) {
            new File(photo.path).delete();
        }
        SnapshotDao.delete(item.id);
    }
}
