/*
 * Runs on the IntentService worker thread to purge sign-in records. It loads the records
 * SignInHelper returns for the current user and organisation, then processes each one on its own.
 * A record with no server id is deleted locally. A record with an id is first removed from the
 * server when it was uploaded there, and only then deleted locally.
 */
package com.telrolia.module_signin.service;

import app.config.AppConfig;

import app.db.dao.SignInHelper;
import app.util.PreferenceUtils2;

import okhttp3.ResponseBody;

import app.db.entity.InspectRecord;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import network.ApiClient;

import org.json.JSONObject;

import java.util.List;

import retrofit2.Response;

public class DeleteServerInspectService extends IntentService {
    public NotificationManager notificationManager = null;
    public boolean running = false;

    public DeleteServerInspectService() {
        super("DeleteServerInspectService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String userId = String.valueOf(PreferenceUtils2.getPreference(this, "userid", ""));
        String organizationId = String.valueOf(PreferenceUtils2.getPreference(this, "orgid", ""));
        List<InspectRecord> inspectRecordList = SignInHelper.getSignInRecords("cp2017009", organizationId, userId, 1);
        // Each record has its own try, so a failing record is skipped and the loop continues.
        for (int i = 0, n = inspectRecordList.size(); i < n; i++) {
            InspectRecord inspectRecord = inspectRecordList.get(i);
            try {
                processInspect(inspectRecord);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void processInspect(InspectRecord inspectRecord) throws Exception {
        // An empty object id or "0" means there is no server copy, so only the local row is
        // removed.
        if (TextUtils.isEmpty(inspectRecord.objectId) || inspectRecord.objectId.equals("0")) {
            // 直接删除
            SignInHelper.deleteSignInTask(inspectRecord.id);
        } else {
            // 在线未删除
            if (inspectRecord.isUpload2OtherServer) {
                deleteOnServer(inspectRecord);
            } else {
                // 离线删除
                saveOffline(inspectRecord);
            }
            // Reached only if the step above did not throw. A failed server delete therefore keeps
            // the local record.
            SignInHelper.deleteSignInTask(inspectRecord.id);
        }
    }

    public final void deleteOnServer(InspectRecord inspectRecord) throws Exception {
        String deleteUrlTplt = AppConfig.orgConfig.optString("signin_url_inspect_delete");
        // With no URL configured, this returns without throwing, so the caller still deletes the
        // local record.
        if (TextUtils.isEmpty(deleteUrlTplt)) {
            // 服务器删除接口未定义
            Toast.makeText(this, "删除巡查接口未配置！", Toast.LENGTH_SHORT).show();
            return;
        }
        String deleteUrl = deleteUrlTplt;
        // Placeholders are filled from the record. For example, ".../@inspect_id@" with objectId
        // "42" becomes ".../42".
        deleteUrl = deleteUrl.replace("@inspect_id@", inspectRecord.objectId);
        deleteUrl = deleteUrl.replace("@username@", inspectRecord.username);
        // The call runs synchronously on the service's worker thread.
        Response<ResponseBody> signInResponse = ApiClient.getInstance().getApi().deleteUrl(deleteUrl).execute();
        String signInDataText = signInResponse.body().string();
        JSONObject signInDataJson = new JSONObject(signInDataText);
        JSONObject errorJson = signInDataJson.optJSONObject("error");
        // Any error object in the JSON response counts as failure. Throwing keeps processInspect
        // from deleting the local record.
        if (errorJson != null) {
            throw new Exception("删除失败！");
        }
    }

    public final void saveOffline(InspectRecord inspectRecord) throws Exception {
    }
}
