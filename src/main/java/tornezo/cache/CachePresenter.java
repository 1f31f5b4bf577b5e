/*
 * Runs the cache list's storage work on RxJava's io scheduler and delivers results to CacheView on
 * the Android main thread. loadData fetches task summaries for the configured organisation system
 * and user. deleteItem marks one record deleted, saves it through CacheModel, and reports the row
 * index back. Each subscription is added to the inherited disposables container, and errors are
 * only printed, so the view is never told of a failure.
 */
package tornezo.cache;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import app.river.track.TorneZoConfig;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import app.inspect.TaskRepository;
import app.base.BasePresenter2;

/**
 * 缓存列表的Presenter
 */
public class CachePresenter extends BasePresenter2<CacheView, CacheModel> {


    /**
     * 删除item
     */
    public void deleteItem(final InspectRecord record, final int layoutPosition) {
        Disposable taskSubscribe = Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
                // Deletion is a flag on the record, written by the model's update; the index is
                // emitted only after the save returns, so a failing save leaves the row on screen.
                record.isDelete = true;
                model.deleteCache(record);
                // layoutPosition passes through unchanged, so the view removes the same row the
                // user long-pressed.
                emitter.onNext(layoutPosition);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        view.onItemDeleted(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(taskSubscribe);
    }

    /**
     * 加载所有数据
     */
    public void loadData() {
        Disposable listSubscribe = Flowable.create(new FlowableOnSubscribe<List<TaskRepository.TaskSummary>>() {
            @Override
            public void subscribe(FlowableEmitter<List<TaskRepository.TaskSummary>> emitter) throws Exception {
                // Scoped to the current org system id and org user id from TorneZoConfig.
                List<TaskRepository.TaskSummary> summaryList = TaskRepository.listTaskSummaries(TorneZoConfig.getOrgSysId(), TorneZoConfig.getOrgUserId());
                // A null result becomes an empty list, so showList can always call size() and then
                // shows the empty image.
                emitter.onNext(null == summaryList ? new ArrayList<TaskRepository.TaskSummary>() : summaryList);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TaskRepository.TaskSummary>>() {
                    @Override
                    public void accept(List<TaskRepository.TaskSummary> summaryList) throws Exception {
                        view.showList(summaryList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(listSubscribe);
    }

    @Override
    public CacheModel createModel() {
        return new CacheModel();
    }
}
