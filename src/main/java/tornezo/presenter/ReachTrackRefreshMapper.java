/*
 * Emits an already stored trajectory task unchanged while starting a fire-and-forget server
 * refetch, using the presenter and reach held by the ReachTrackMapper that creates it.
 */
package tornezo.presenter;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import com.telrolia.module_tornezo.database.entity.TrackTask;

import org.reactivestreams.Publisher;

/**
 * 重新拉取轨迹，同时直接返回已有的任务
 */
public class ReachTrackRefreshMapper implements Function<TrackTask, Publisher<TrackTask>> {

    private final ReachTrackMapper mapper;

    public ReachTrackRefreshMapper(ReachTrackMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public Publisher<TrackTask> apply(TrackTask track) throws Exception {
        // The refetch result and any error are not observed here, so the screen draws the stored
        // copy rather than the refreshed one.
        mapper.presenter.fetchTrajectory(mapper.bean).subscribe();
        return Flowable.just(track);
    }
}
