/*
 * Declares storage for upload records: adding and removing them, and finding them by upload id,
 * name or key, either once or as LiveData. It also records log messages.
 */
package app.upload;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.upload.UploadRecord;

/** Where StoreProxy keeps upload records (a patrol's track points among them). */
public interface RecordStore {
    void insert(UploadRecord record);

    void delete(UploadRecord record);

    UploadRecord findOne(String uploadId);

    List<UploadRecord> listAll(String name);

    LiveData<List<UploadRecord>> observeList(String key);

    List<UploadRecord> listByKey(String uploadId);

    List<UploadRecord> queryList(String lg);

    List<String> loadNames(String key);

    void saveLog(String message);
}
