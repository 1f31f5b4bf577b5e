/*
 * Records an immediate handling of an issue and shows a saved one again. submit works on an io
 * thread. It builds a new process record with a fresh lowercase uuid and stores the photo and
 * audio attachments under that uuid. It then saves the record and marks every task record found by
 * the issue uuid as handled, linking each to the record through processUuid. loadProcess reads a
 * saved record and its picture attachments, then passes both to the view on the main thread. Both
 * chains go into disposables, and a failure only prints its stack trace, so the view is not told.
 */
package app.dealnow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import app.db.dao.IssueFileHelper;
import app.db.dao.RiverIssueProcessRepo;
import app.db.dao.TaskRecordHelper;
import app.db.entity.Attachment2;
import app.db.entity.CacheSegment;
import app.db.entity.IssueLog;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Deals with an issue at once: the handling ("马上处理", the result text, its time, photos and
 * voice under the handling's own uuid) is kept as a process record of the issue, and the issue
 * itself is marked dealt with, so that the uploader sends it as the issue's "dealnow".
 */
public class DealNowPresenter extends BasePresenter2<DealNowView, BaseModel2> {

    public void loadProcess(long processId) {
        disposables.add(Flowable.just(processId)
                .subscribeOn(Schedulers.io())
                .map(id -> {
                    IssueLog log = RiverIssueProcessRepo.queryById(id);
                    List<String> photos = new ArrayList<>();
                    // Pictures are looked up by the record's own uuid, not the issue uuid, which
                    // matches how submit stores them.
                    for (Attachment2 file : IssueFileHelper.getIssueFilesByType(log.uuid, "picture")) {
                        photos.add(file.path);
                    }
                    // One emission carries two values, so the subscriber unpacks them by position:
                    // index 0 is the IssueLog and index 1 is the list of paths.
                    return new Object[]{log, photos};
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.showProcessDetail((IssueLog) result[0]);
                    view.showPhotos((List<String>) result[1]);
                }, Throwable::printStackTrace));
    }

    public void submit(final String issueUuid, final long inspectId, final Date dealTime, final List<String> photos,
                       final List<String> audios, final String result) {
        disposables.add(Flowable.just(issueUuid)
                .subscribeOn(Schedulers.io())
                .map(uuid -> {
                    // A null dealTime means now. The same instant is stamped on the record, on
                    // each attachment and on each task record.
                    long time = dealTime == null ? System.currentTimeMillis() : dealTime.getTime();
                    IssueLog log = new IssueLog();
                    log.issueUuid = uuid;
                    // Each call creates a new uuid, so submitting twice leaves two process
                    // records, and the task records end up pointing at the later one.
                    log.uuid = UUID.randomUUID().toString().toLowerCase();
                    log.status = "马上处理";
                    log.mode = "马上处理";
                    log.description = result;
                    log.processTime = time;
                    // photos and audios must not be null. Empty lists simply add no attachments.
                    List<Attachment2> files = new ArrayList<>();
                    for (String path : photos) {
                        files.add(file(log.uuid, path, "picture", time));
                    }
                    for (String path : audios) {
                        files.add(file(log.uuid, path, "audio", time));
                    }
                    IssueFileHelper.insertIssueFiles(files);
                    RiverIssueProcessRepo.save(log);
                    // Every task record returned for the issue uuid is updated, not just the first
                    // one.
                    for (CacheSegment issue : TaskRecordHelper.getTaskRecordsByCode(uuid)) {
                        issue.processStatus = "已处理";
                        issue.processTime = time;
                        issue.processDesc = result;
                        issue.processUuid = log.uuid;
                        // An inspectId of 0 keeps the record's current patrol id. For example, 0
                        // leaves it unchanged, while 42 rebinds the record to patrol 42.
                        issue.localTorneZoId = inspectId == 0 ? issue.localTorneZoId : inspectId;
                        TaskRecordHelper.updateTaskRecord(issue);
                    }
                    return log;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(log -> view.onSubmitSuccess(), Throwable::printStackTrace));
    }

    /**
     * All four fields come from the arguments. The uuid is the process record's uuid, and that
     * link is what lets loadProcess find the pictures.
     */
    private static Attachment2 file(String uuid, String path, String type, long time) {
        Attachment2 file = new Attachment2();
        file.uuid = uuid;
        file.path = path;
        file.type = type;
        file.time = time;
        return file;
    }
}
