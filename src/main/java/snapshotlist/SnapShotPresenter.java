/*
 * Loads the snapshots of one local patrol: SnapshotHelper.listSnapshotItems runs on the io
 * scheduler, and the items reach SnapShotActivity.updateList on the main thread.
 */
package snapshotlist;

import com.telrolia.module_tornezo.snapshot.SnapShotActivity;

import java.util.List;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import app.inspect.SnapshotHelper;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 快照列表：读取本次巡查的随手拍
 */
public class SnapShotPresenter extends BasePresenter2<SnapShotActivity, BaseModel2> {

    public void loadSnapShots(final String localInspectId) {
        disposables.add(Flowable.fromCallable(() -> SnapshotHelper.listSnapshotItems(localInspectId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<SnapshotHelper.SnapshotItem> items) -> {
                    // A view detached before the query finishes gets nothing, and a failed query
                    // is only printed.
                    if (view != null) {
                        view.updateList(items);
                    }
                }, Throwable::printStackTrace));
    }
}
