package com.telrolia.module_ytinspect.service;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_ytinspect.config.InspectConfig;
import com.telrolia.module_ytinspect.database.entity.InspectLog;
import com.telrolia.module_ytinspect.database.entity.Trajectory;
import com.telrolia.module_ytinspect.http.ApiManager;

import f.a.f0.o;

import h.b0;
import h.h0;

import i.a.a;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the map-report request for one trajectory, using the inspectId from its log.
 */
class ReportRequestMapper implements o<InspectLog, a<BaseHttpBean>> {

    final Trajectory trajectory;

    ReportRequestMapper(TrajectoryUploadService service, Trajectory trajectory) {
        this.trajectory = trajectory;
    }

    @Override
    public a<BaseHttpBean> apply(InspectLog inspectLog) throws Exception {
        String path = InspectConfig.getBaseUrl() + "api/river/inspects/map/report";
        JSONObject params = new JSONObject();
        params.put("inspect_id", inspectLog.inspectId);
        // trajectory.path must hold JSON array text; otherwise the JSONArray constructor throws
        // JSONException.
        params.put("path", new JSONArray(trajectory.path));
        h0 body = h0.d(b0.d("application/json; charset=utf-8"), params.toString());
        // Passing this mapper lets ReportResultMapper mark the same trajectory.
        return ApiManager.getInstance().getApiService().postMapReport(path, body).o(new ReportResultMapper(this));
    }
}
