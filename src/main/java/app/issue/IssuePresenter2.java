/*
 * Loads one issue's record, log detail, attachments and process logs from local storage, pushes
 * them to an IssueView, and carries out transfer and refresh actions. Each public method starts
 * its own RxJava chain. The chain does the storage work on the io scheduler and switches to
 * MainScheduler.main() before it touches the view. loadEdit and loadDetail first show the main
 * item, then start loadPictures and loadAudios, and for edits also loadLogs and
 * checkPersonalIssue. These finish independently and in no fixed order. The view and the presenter
 * model fields come from the base class, and createPresenter supplies that model.
 */
package app.issue;

import app.base.BasePresenter2;
import app.db.dao.IssueFileHelper;
import app.db.dao.RiverIssueProcessRepo;
import app.db.entity.Attachment2;
import app.db.entity.CacheSegment;
import app.db.entity.IssueLog;
import event.EventMessage;
import app.schedule.MainScheduler;


import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import signin5.AudioRecord;

public class IssuePresenter2 extends BasePresenter2<IssueView, IssueRepository2>{
    /**
     * Tag passed as the type argument of loadPictures and loadAudios to send results to the
     * description sections (showDescPictures, showDescAudios). Tags are compared with equals, so
     * any other string shows nothing.
     */
    public static String issueDesType = "issueDes";
    /**
     * Tag that sends attachment results to the deal sections (showDealPictures, showDealAudios);
     * loadDetail uses it.
     */
    public static String dealNowType = "dealNow";

    /**
     * For an assigned issue this only refreshes the view. Otherwise, on the io thread, it reads
     * the record by taskId and passes it to saveIssue, which deletes the task record, its files
     * and process records and resets sign-in state. It then posts MSG_UPDATE_CACHE and
     * MSG_UPDATE_TORNEZO on the main thread and refreshes. Errors are only printed, so a failing
     * step means no events and no refresh.
     */
    public void refreshIssue(long taskId, final boolean isAssignIssue) {

        if (isAssignIssue) {
            view.refresh();
            return;
        }
        Flowable.just(taskId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, CacheSegment>() {
                    @Override
                    public CacheSegment apply(Long aLong) throws Exception {
                        CacheSegment taskRecord = presenter.getIssue(aLong);
                        // A missing record is replaced by an empty CacheSegment because RxJava's
                        // map may not return null; this way the chain still reaches saveIssue and
                        // the refresh.
                        if (taskRecord == null) {
                            taskRecord = new CacheSegment();
                        }
                        presenter.saveIssue(taskRecord);
                        return taskRecord;
                    }
                })
                .observeOn(MainScheduler.main())
                .subscribe(new Consumer<CacheSegment>() {
                    @Override
                    public void accept(CacheSegment taskRecord) throws Exception {
                        // Posted only after the io-thread deletion in saveIssue has completed.
                        EventMessage.post(new EventMessage("MSG_UPDATE_CACHE"));
                        EventMessage.post(new EventMessage("MSG_UPDATE_TORNEZO"));
                        view.refresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


    }

    /**
     * Runs transferIssue on the io thread. On success it refreshes the view. On any failure, such
     * as bad JSON, a non-numeric id or a storage error, it prints the error and shows a failure
     * toast.
     */
    public void submitTransfer(String assignIssueStr) {
        Flowable.just(assignIssueStr)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String assignStr) throws Exception {
                        presenter.transferIssue(assignStr);
                        // map may not emit null, so an empty string is emitted only to reach the
                        // refresh in the subscriber.
                        return "";
                    }
                })
                .observeOn(MainScheduler.main())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        view.refresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.showToast("流转指派失败！");
                    }
                });
    }

    /**
     * Builds the IssueRepository2 whose getIssue, saveIssue, transferIssue and getIssueLog the
     * chains here call through presenter.
     */
    @Override
    public IssueRepository2 createPresenter() {
        return new IssueRepository2();
    }

    /**
     * Reads the process log by id on io and shows it on main. It then loads deal pictures and
     * audios keyed by the log's own uuid, not by its issueUuid.
     */
    public void loadDetail( long logId ) {
        Flowable.just(logId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, IssueLog>() {
                    @Override
                    public IssueLog apply(Long aLong) throws Exception {
                        IssueLog log = presenter.getIssueLog(aLong);
                        if (log == null) {
                            log = new IssueLog();
                        }
                        return log;
                    }
                })
                .observeOn(MainScheduler.main())
                .map(new Function<IssueLog, String>() {
                    @Override
                    public String apply(IssueLog log) throws Exception {
                        // This map runs on the main thread because of the preceding observeOn,
                        // which is why it may call the view directly.
                        view.showLogDetail(log);
                        // A null or empty uuid becomes "", because Flowable.just in loadPictures
                        // and loadAudios rejects null.
                        String issueUuid = TextUtils.isEmpty(log.uuid) ? "" : log.uuid;
                        loadPictures(issueUuid, dealNowType);
                        loadAudios(issueUuid, dealNowType);
                        return "";
                    }
                })
                .subscribe();
    }

    /**
     *
     * @param type => { issueDesType, dealNowType}
     */
    public final void loadAudios( final String issueUuid, final String type ) {

        // Each attachment of type "audio" becomes an AudioRecord built from a file Uri of its path
        // and its time as an int.
        Flowable.just(issueUuid)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<AudioRecord>>() {
                    @Override
                    public List<AudioRecord> apply(String s) throws Exception {
                        List<Attachment2> attachments = IssueFileHelper.getIssueFilesByType(s, "audio");
                        List<AudioRecord> records = new ArrayList<>();
                        for (Attachment2 attachment : attachments) {
                            // A null time becomes 0. An attachment at /a.amr with time 12 gives
                            // AudioRecord(Uri of /a.amr, 12); one with no time gets 0 as the
                            // second argument.
                            final AudioRecord audioRecord = new AudioRecord(Uri.fromFile(new File(attachment.path)), attachment.time == null ? 0 : attachment.time.intValue());
                            records.add(audioRecord);
                        }
                        return records;
                    }
                })
                .observeOn(MainScheduler.main())
                .subscribe(new Consumer<List<AudioRecord>>() {
                    @Override
                    public void accept(List<AudioRecord> audioRecords) throws Exception {
                        // type is captured as final and checked on the main thread after loading;
                        // any string other than the two tags drops the list.
                        if ( type.equals(issueDesType)) {
                            view.showDescAudios(audioRecords);
                        } else if ( type.equals(dealNowType)) {
                            view.showDealAudios(audioRecords);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


    }

    /**
     * Decides on the io thread whether the issue can be dealt with and reports it through
     * showCanDeal. The result is true when processType is not "个人". Otherwise it is true only if
     * some process log of the issue has mode "马上处理", and false when none does or there are no
     * logs.
     */
    public final void checkPersonalIssue(CacheSegment issue) {
        Flowable.just(issue)
                .subscribeOn(Schedulers.io())
                .map(new Function<CacheSegment, Boolean>() {
                    @Override
                    public Boolean apply(CacheSegment cacheSegment) throws Exception {
                        // Example: processType "个人" with logs of modes "流转指派" and "马上处理" gives
                        // true; with only "流转指派" it gives false.
                        if (!cacheSegment.processType.equals("个人")) {
                            return true;
                        }
                        List<IssueLog> logs = RiverIssueProcessRepo.queryByIssueUuid(cacheSegment.uuid);
                        for (IssueLog log : logs) {
                            if ( log.mode.equals("马上处理")) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .observeOn(MainScheduler.main())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        view.showCanDeal(aBoolean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Unlike refreshIssue, this reads the record by taskId without deleting anything. It shows the
     * record for editing, then starts four independent loads keyed by its uuid.
     */
    public void loadEdit( final long taskId ) {
        Flowable.just(taskId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, CacheSegment>() {
                    @Override
                    public CacheSegment apply(Long aLong) throws Exception {
                        CacheSegment taskRecord = presenter.getIssue(aLong);
                        if (taskRecord == null) {
                            taskRecord = new CacheSegment();
                        }
                        return taskRecord;
                    }
                })

                .observeOn(MainScheduler.main())
                .map(new Function<CacheSegment, String>() {
                    @Override
                    public String apply(CacheSegment cacheSegment) throws Exception {
                        // The issue is shown first. Its attachments, logs and deal check arrive
                        // later through their own chains, in whatever order they finish.
                        view.showEditIssue(cacheSegment);
                        String issueUuid = TextUtils.isEmpty(cacheSegment.uuid) ? "" : cacheSegment.uuid;
                        loadPictures(issueUuid, issueDesType);
                        loadAudios(issueUuid, issueDesType);
                        loadLogs(issueUuid);
                        // Gets the same CacheSegment, which is an empty one when no record was
                        // found.
                        checkPersonalIssue(cacheSegment);
                        return "";
                    }
                })


                .subscribe();
    }

    /**
     * Collects the file paths of the issue's "picture" attachments on io and hands them to the
     * description or deal picture view according to type. If the helper returns no attachments, an
     * empty list is shown.
     */
    public final void loadPictures( final String issueUuid, final String type ) {
        Flowable.just(issueUuid)

                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<String>>() {
                    @Override
                    public List<String> apply(String s) throws Exception {
                        List<Attachment2> attachments = IssueFileHelper.getIssueFilesByType(s, "picture");
                        List<String> images = new ArrayList<>();
                        for (Attachment2 attachment : attachments) {
                            images.add(attachment.path);
                        }
                        return images;
                    }
                })
                .observeOn(MainScheduler.main())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> images) throws Exception {
                        if ( type.equals(issueDesType)) {
                            view.showDescPictures( images );
                        } else if ( type.equals(dealNowType) ){
                            view.showDealPictures(images);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


    }

    /**
     * Loads the issue's process logs on io and shows them in the order queryByIssueUuid returns
     * them. Errors are only printed, so showLogs is not called.
     */
    public final void loadLogs(String issueUuid) {
        Flowable.just(issueUuid)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<IssueLog>>() {
                    @Override
                    public List<IssueLog> apply(String s) throws Exception {
                        return RiverIssueProcessRepo.queryByIssueUuid(s);
                    }
                })
                .observeOn(MainScheduler.main())
                .subscribe(new Consumer<List<IssueLog>>() {
                    @Override
                    public void accept(List<IssueLog> logs) throws Exception {
                        view.showLogs(logs);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
