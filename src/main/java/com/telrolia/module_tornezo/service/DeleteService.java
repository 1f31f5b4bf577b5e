/*
 * Runs as an IntentService and clears the stored inspection tasks for the current org and user. A
 * record that was never given a server id is removed locally at once. A record with a server id is
 * deleted on the server first and removed locally only when the server reports success, so a
 * failed one stays for a later run.
 */
package com.telrolia.module_tornezo.service;

import app.inspect.TaskRepository;
import app.tornezo.InspectApiManager;
import app.river.track.TorneZoConfig;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

import com.telrolia.module_tornezo.database.entity.InspectRecord;

public class DeleteService extends IntentService {

    public DeleteService() {
        super("DeleteService");
    }

    /**
     * Makes a blocking call on the IntentService worker thread; a null body, a failed response or
     * any exception all return false.
     */
    private boolean deleteOnServer(InspectRecord record) {
        String urlInspect = TorneZoConfig.getBaseUrl() + "/api/v1/river/inspect/info";
        try {
            BaseHttpBean respInspect = InspectApiManager.getInstance().getApi().deleteInspect(urlInspect, record.inspectId,
                record.userTel).execute().body();
            if (respInspect != null) {
                return respInspect.isSuccess();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override public void onHandleIntent(Intent intent) {
        List<InspectRecord> recordList = TaskRepository.listTasks(TorneZoConfig.getOrgSysId(),
            TorneZoConfig.getOrgUserId());
        for (InspectRecord record : recordList) {
            if (TextUtils.isEmpty(record.inspectId)) {
                TaskRepository.deleteTask(record);
            } else {
                if (deleteOnServer(record)) {
                    TaskRepository.deleteTask(record);
                }
            }
        }
    }
}
