package repository;

import com.telrolia.module_ytinspect.database.AppDatabase;
import com.telrolia.module_ytinspect.database.dao.TrajectoryDao;

import java.util.List;

import entity.InspectRecord;

/** The cached patrol records: those whose upload has finished, and removal with their track. */
public class InspectRecordRequest {

    /** The user's records in the org whose upload has finished. */
    public static List<InspectRecord> queryRecords(String userId, String orgId) {
        return AppDatabase.getInstance().inspectRecordDao().queryUploaded(userId, orgId);
    }

    /** Removes the record, its patrol log and its track from this device. */
    public static void delete(InspectRecord record) {
        AppDatabase.getInstance().inspectRecordDao().delete(record.id);
        TrajectoryDao.deleteByLog(record.id);
    }
}
