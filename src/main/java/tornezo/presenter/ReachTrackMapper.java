/*
 * Picks where a reach's trajectory comes from for the flatMap in TorneZoPresenter.loadReachDetail.
 * A locally stored task with non-empty mapData is emitted straight away and refreshed in the
 * background by ReachTrackRefreshMapper; otherwise the trajectory is fetched through the
 * presenter.
 */
package tornezo.presenter;

import android.text.TextUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import com.telrolia.module_tornezo.api.bean.ReachBean;

import com.telrolia.module_tornezo.database.entity.TrackTask;

import org.reactivestreams.Publisher;

/**
 * 本地已有轨迹时直接使用，否则从服务端拉取
 */
public class ReachTrackMapper implements Function<TrackTask, Publisher<TrackTask>> {

    final TorneZoPresenter presenter;
    final ReachBean.DataBean bean;

    public ReachTrackMapper(TorneZoPresenter presenter, ReachBean.DataBean bean) {
        this.presenter = presenter;
        this.bean = bean;
    }

    @Override
    public Publisher<TrackTask> apply(TrackTask task) throws Exception {
        // The placeholder TrackTask built when nothing is stored locally has empty mapData, so it
        // always takes the fetch branch.
        if (!TextUtils.isEmpty(task.mapData)) {
            return Flowable.just(task).flatMap(new ReachTrackRefreshMapper(this));
        } else {
            return presenter.fetchTrajectory(bean);
        }
    }
}
