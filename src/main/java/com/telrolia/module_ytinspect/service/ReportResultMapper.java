/*
 * Handles the map-report response. On success it sets the trajectory's uploaded flag and saves it
 * through TrajectoryDao, and it passes the response on unchanged whether or not it succeeded.
 */
package com.telrolia.module_ytinspect.service;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_ytinspect.database.dao.TrajectoryDao;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

class ReportResultMapper implements Function<BaseHttpBean, Publisher<BaseHttpBean>> {

    final ReportRequestMapper requestMapper;

    ReportResultMapper(ReportRequestMapper reportRequestMapper) {
        this.requestMapper = reportRequestMapper;
    }

    @Override
    public Publisher<BaseHttpBean> apply(BaseHttpBean response) throws Exception {
        if (response.isSuccess()) {
            requestMapper.trajectory.uploaded = true;
            // The change is saved so the uploaded flag set just above is stored, not only held in
            // memory.
            TrajectoryDao.update(requestMapper.trajectory);
        }
        return Flowable.just(response);
    }
}
