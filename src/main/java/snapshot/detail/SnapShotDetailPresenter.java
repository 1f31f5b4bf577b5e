/*
 * Presenter of the snapshot detail screen. Each method runs one SnapshotHelper or FileDaoAccess
 * call on the io scheduler and hands the result to the attached SnapShotDetailActivity on the main
 * thread, keeping the subscription in disposables. Errors are only printed, so on failure the view
 * receives nothing.
 */
package snapshot.detail;

import com.telrolia.module_tornezo.database.entity.SnapShot;
import com.telrolia.module_tornezo.snapshot.detail.SnapShotDetailActivity;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import app.inspect.FileDaoAccess;
import app.inspect.SnapshotHelper;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 快照详情：读取一条随手拍和它的照片；删除时连同照片一起删除
 */
public class SnapShotDetailPresenter extends BasePresenter2<SnapShotDetailActivity, BaseModel2> {

    public void loadSnapShot(final String snapshotId) {
        // In RxJava 2 a callable that returns null signals an error, so a missing snapshot ends in
        // the error handler, not in showSnapShot.
        disposables.add(Flowable.fromCallable(() -> SnapshotHelper.getSnapshot(snapshotId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(snapShot -> {
                    // The view may have been detached while the query ran, in which case the
                    // result is dropped.
                    if (view != null) {
                        view.showSnapShot(snapShot);
                    }
                }, Throwable::printStackTrace));
    }

    public void loadImages(final String snapshotId) {
        // The images are the file rows whose relateId equals the snapshot id, the link that
        // SnapShotRecordPresenter writes.
        disposables.add(Flowable.fromCallable(() -> FileDaoAccess.findByRelateId(snapshotId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    if (view != null) {
                        view.setImages(items);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * 删除快照（确认删除后调用）
     */
    public void deleteSnapShot(final SnapShot snapShot) {
        if (snapShot == null) {
            return;
        }
        disposables.add(Completable.fromAction(() -> SnapshotHelper.deleteSnapshotWithPhotos(snapShot))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The screen closes only after the snapshot and its photos are deleted; if
                    // deletion fails, it stays open.
                    if (view != null) {
                        view.closeActivity();
                    }
                }, Throwable::printStackTrace));
    }
}
