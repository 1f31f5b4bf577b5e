package cachepage;

import com.telrolia.module_ytinspect.start.cache.CacheFragment;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import entity.InspectRecord;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import repository.InspectRecordRequest;
import util.AppConfig;

/**
 * The cached patrols of the inspection patrol (module_ytinspect CacheFragment): the user's records
 * in the org whose upload has not finished, and their removal.
 */
public class CachePresenter extends BasePresenter2<CacheFragment, BaseModel2> {

    /** Reloads the list. */
    public void resume() {
        disposables.add(Flowable.fromCallable(() -> InspectRecordRequest.queryCachedItems(AppConfig.getUserId(), AppConfig.getOrgId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> view.setItems(items), Throwable::printStackTrace));
    }

    /** Removes the record with its track from this device, then its row. */
    public void deleteRecord(InspectRecord record, int position) {
        disposables.add(Flowable.fromCallable(() -> {
            InspectRecordRequest.delete(record);
            return position;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> view.removeItem(p), Throwable::printStackTrace));
    }
}
