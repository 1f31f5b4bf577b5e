package com.telrolia.module_ytinspect.service;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_ytinspect.database.dao.TrajectoryDao;

import f.a.f0.o;
import f.a.f_2;

import i.a.a;

/**
 * Marks the trajectory uploaded and saves it only when the server reports success; otherwise it
 * stays pending. The response is passed on either way.
 */
class ReportResultMapper implements o<BaseHttpBean, a<BaseHttpBean>> {

    final ReportRequestMapper requestMapper;

    ReportResultMapper(ReportRequestMapper reportRequestMapper) {
        this.requestMapper = reportRequestMapper;
    }

    @Override
    public a<BaseHttpBean> apply(BaseHttpBean response) throws Exception {
        if (response.isSuccess()) {
            requestMapper.trajectory.uploaded = true;
            TrajectoryDao.update(requestMapper.trajectory);
        }
        return f_2.w(response);
    }
}
