/*
 * Clears cached inspection records for the current user and organization on the IntentService
 * worker thread. Records without a server id are deleted at once. Records with one are uploaded
 * first and deleted only when the server reports success. After the loop, an overdue sweep is
 * handed to the shared TaskExecutor; it deletes whatever queryOverdue returns for the current
 * time, whether or not those records were uploaded.
 */
package com.telrolia.module_ytinspect.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_ytinspect.database.AppDatabase;

import executor.TaskExecutor;

import util.AppConfig;

import java.util.List;

import http.HttpClientHolder;

import repository.InspectRecordRequest;

import entity.InspectRecord;

public class DeleteService extends IntentService {
    public DeleteService() {
        super("DeleteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // 1.删除缓存中上传成功的巡查记录
        List<InspectRecord> list = InspectRecordRequest.queryRecords(AppConfig.getUserId(), AppConfig.getOrgId());

        for (InspectRecord item : list) {
            if(TextUtils.isEmpty(item.serverId)) {//如果本地没有网络id就直接删除记录
                //直接删除记录
                InspectRecordRequest.delete(item);
            }else {
                //如果有网络id就需要上传到服务器
                if (uploadInspect(item)) {
                    //直接删除记录
                    InspectRecordRequest.delete(item);
                }
            }
        }


        //2.清理超过设定时间还未上传成功的巡查记录
        scheduleOverdueCleanup();
    }

    private boolean uploadInspect(InspectRecord record) {
        final String URL = AppConfig.getBaseUrl() + "api/river/inspect/info";
        try {
            // execute() is a blocking call on the worker thread. Any exception, including one from
            // a null body, is caught and counted as a failed upload.
            BaseHttpBean baseHttpBean = HttpClientHolder.getInstance().getApi().uploadInspect(URL, record.serverId, record.content).execute().body();
            if(baseHttpBean.isSuccess()) {
                return true;
            }
            return false;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void scheduleOverdueCleanup() {
        // The sweep runs on the executor and not on this worker thread, so onHandleIntent can
        // return before the sweep has finished.
        TaskExecutor.getInstance().execute(new OverdueDeleteTask());
    }



    private static class OverdueDeleteTask implements Runnable {

        @Override
        public void run() {
            // The current time in milliseconds is passed as the reference point; the DAO query
            // decides which records count as overdue.
            List<InspectRecord> list = AppDatabase.getInstance().inspectRecordDao().queryOverdue(System.currentTimeMillis());
            Log.d("TAG","超过31天未删除的巡查:"+list.size());
            for (InspectRecord item : list) {
                InspectRecordRequest.delete(item);
            }
        }


    }
}
