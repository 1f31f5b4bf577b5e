/*
 * Routes record storage calls through one shared StoreProxy to whichever RecordStore was given to
 * setDelegate. Until a delegate is set, writes do nothing and reads return fallbacks: findOne and
 * observeList give null, and the list queries give an empty list.
 */
package app.bridge;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

import app.upload.RecordStore;
import app.model.upload.UploadRecord;

public class StoreProxy {

    public static final StoreProxy ins = new StoreProxy();


    public void setDelegate(RecordStore delegate) {
        this.delegate = delegate;
    }

    public RecordStore delegate;

    public void insert(UploadRecord record) {
        if (delegate != null) {
            delegate.insert(record);
        }
    }

    public void delete(UploadRecord record) {
        if (delegate != null) {
            delegate.delete(record);
        }
    }

    public UploadRecord findOne(String uploadId) {
        if (delegate != null) {
            return delegate.findOne(uploadId);
        }
        return null;
    }

    public List<UploadRecord> listAll(String name) {
        if (delegate != null) {
            return delegate.listAll(name);
        }
        // Collections.emptyList is immutable, so callers must not add to a list returned while no
        // delegate is set.
        return Collections.emptyList();
    }

    public LiveData<List<UploadRecord>> observeList(String key) {
        if (delegate != null) {
            return delegate.observeList(key);
        }
        // Callers that observe this must check for null, since no LiveData exists without a
        // delegate.
        return null;
    }

    public List<UploadRecord> listByKey(String uploadId) {
        if (delegate != null) {
            return delegate.listByKey(uploadId);
        }
        return Collections.emptyList();
    }

    public List<UploadRecord> queryList(String lg) {
        if (delegate != null) {
            return delegate.queryList(lg);
        }
        return Collections.emptyList();
    }

    public List<String> loadNames(String key) {
        if (delegate != null) {
            return delegate.loadNames(key);
        }
        return Collections.emptyList();
    }

    public void saveLog(String message) {
        if (delegate != null) {
            delegate.saveLog(message);
        }
    }
}
