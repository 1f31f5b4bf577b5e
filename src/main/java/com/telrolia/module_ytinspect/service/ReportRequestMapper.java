/*
 * Builds the map-report POST for one trajectory once its inspect log is known. The body holds the
 * log's inspect id and the trajectory path as a JSON array, and the response is chained to
 * ReportResultMapper, which gets back to the same trajectory through this mapper.
 */
package com.telrolia.module_ytinspect.service;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_ytinspect.config.InspectConfig;
import com.telrolia.module_ytinspect.database.entity.InspectLog;
import com.telrolia.module_ytinspect.database.entity.Trajectory;
import com.telrolia.module_ytinspect.http.ApiManager;

import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.reactivestreams.Publisher;

import org.json.JSONArray;
import org.json.JSONObject;

class ReportRequestMapper implements Function<InspectLog, Publisher<BaseHttpBean>> {

    final Trajectory trajectory;

    ReportRequestMapper(TrajectoryUploadService service, Trajectory trajectory) {
        this.trajectory = trajectory;
    }

    @Override
    public Publisher<BaseHttpBean> apply(InspectLog inspectLog) throws Exception {
        String url = InspectConfig.getBaseUrl() + "api/river/inspects/map/report";
        JSONObject params = new JSONObject();
        params.put("inspect_id", inspectLog.inspectId);
        // The path is wrapped in a JSONArray so it goes into the body as an array, not as a quoted
        // string.
        params.put("path", new JSONArray(trajectory.path));
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), params.toString());
        // Passing this lets ReportResultMapper reach the trajectory field and mark it after a
        // successful response.
        return ApiManager.getInstance().getApiService().postMapReport(url, body).flatMap(new ReportResultMapper(this));
    }
}
