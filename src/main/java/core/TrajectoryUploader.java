package core;

import androidx.fragment.app.FragmentManager;

import com.telrolia.module_ytinspect.database.AppDatabase;
import com.telrolia.module_ytinspect.database.dao.InspectLogDao;
import com.telrolia.module_ytinspect.database.dao.TrajectoryDao;
import com.telrolia.module_ytinspect.database.entity.InspectLog;
import com.telrolia.module_ytinspect.database.entity.Trajectory;
import com.telrolia.module_ytinspect.service.TrajectoryUploadService;

import java.util.ArrayList;
import java.util.List;

import entity.InspectRecord;
import issuelogic.IssuePresenter;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads a finished patrol: the stretches of its track still on this device go to its server
 * patrol (opened first when it has none), through the same requests as TrajectoryUploadService;
 * then the issues kept with it (IssuePresenter.sendStored); then its record is marked uploaded
 * with the server's id, so that DeleteService sends its info and removes it from the cache. A
 * stretch or an issue that fails keeps the patrol in the cache.
 */
public class TrajectoryUploader {
    private Disposable disposable;

    public interface Callback {
        void showProgress();

        void onUploadSuccess();

        void showError(Throwable throwable);
    }

    public void start(String localInspectId, FragmentManager fragmentManager, Callback callback) {
        callback.showProgress();
        TrajectoryUploadService uploads = new TrajectoryUploadService();
        disposable = Flowable.fromCallable(() -> pending(localInspectId))
                .subscribeOn(Schedulers.io())
                .flatMapIterable(list -> list)
                .concatMap(uploads::uploadTrajectory)
                .toList()
                .flatMap(responses -> IssuePresenter.sendStored(localInspectId, serverId(localInspectId)).toList())
                .map(sent -> markUploaded(localInspectId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> callback.onUploadSuccess(), callback::showError);
    }

    private static List<Trajectory> pending(String localInspectId) {
        List<Trajectory> list = new ArrayList<>();
        for (Trajectory t : TrajectoryDao.queryByLog(localInspectId)) {
            if (!t.uploaded) {
                list.add(t);
            }
        }
        return list;
    }

    /** The id of the server patrol that holds the whole track. */
    private static String serverId(String localInspectId) {
        InspectLog log = InspectLogDao.queryById(localInspectId);
        if (!pending(localInspectId).isEmpty() || log == null || log.inspectId == null || log.inspectId.isEmpty()) {
            throw new IllegalStateException("patrol " + localInspectId + " is not on the server yet");
        }
        return log.inspectId;
    }

    private static boolean markUploaded(String localInspectId) {
        String serverId = serverId(localInspectId);
        InspectRecord record = AppDatabase.getInstance().inspectRecordDao().queryById(localInspectId);
        if (record != null) {
            record.serverId = serverId;
            record.uploaded = true;
            AppDatabase.getInstance().inspectRecordDao().insert(record);
        }
        return true;
    }

    public void release() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
