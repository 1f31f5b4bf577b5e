/*
 * Supplies the data calls for the screen. Update info and APK downloads go through the shared API
 * client. The workbench list comes both from the network and from a JSON copy stored through
 * SpUtils under a key that ends with the login phone. loadCachedWorkbench and cacheWorkbench build
 * the same key, so each account reads and writes its own cache.
 */
package app.mine;

import okhttp3.ResponseBody;

import android.text.TextUtils;

import app.common2.AccountConfig;
import app.common2.ApiConfig;
import app.common2.AppContext;
import app.workbench.WorkbenchApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.module_me.api.bean.MineWorkbench;

import util.SpUtils;

import io.reactivex.Flowable;

import app.basemodel.BaseModel2;

import settings.ApiSettings;

import download.DownloadProgressListener;

import network.ApiClient;
import network.DownloadApi;

import java.lang.reflect.Type;

public class MineRepository extends BaseModel2 {

    public Flowable<UpdateInfo> fetchUpdateInfo() {
        DownloadApi api = ApiClient.getInstance()
                .create(DownloadApi.class);
        return api.checkUpdate(ApiConfig.updateCheckKey);
    }

    /**
     * The client is created with the listener, so download progress is reported to it.
     */
    public Flowable<ResponseBody> downloadApk(DownloadProgressListener listener, String downloadUrl) {
        DownloadApi api = ApiClient.getInstance()
                .create(listener, DownloadApi.class);
        return api.download(downloadUrl);
    }


    /**
     * A missing or empty entry yields a new empty bean instead of an empty stream, so downstream
     * steps in the caller still run.
     */
    public Flowable<MineWorkbench> loadCachedWorkbench() {
        String json = SpUtils.get(AppContext.getApplication(), "me_mine_workbench_" + AccountConfig.getLoginPhone(), "")
                .toString();
        if (TextUtils.isEmpty(json)) {
            return Flowable.just(new MineWorkbench());
        } else {
            Type type = new TypeToken<MineWorkbench>() {
            }.getType();
            MineWorkbench fromJson = new Gson().fromJson(json, type);
            return Flowable.just(fromJson);
        }
    }

    public Flowable<MineWorkbench> fetchWorkbench() {
        String appVersion = "" + AppContext.accountProvider.getEpAppVersion();
        // The app version replaces the "@" in the path: version 3 gives
        // "/ecloud/api/v3/workbench/mine" after the base URL.
        String url = ApiSettings.getBaseUrl() + "/ecloud/api/v@/workbench/mine".replace("@", appVersion);
        WorkbenchApi api = ApiClient.getInstance().create(WorkbenchApi.class);
        return api.getWorkbench(url, ApiSettings.getSysId(), ApiSettings.getUserId());
    }

    public void cacheWorkbench(MineWorkbench workbench) {
        SpUtils.put(AppContext.getApplication(), "me_mine_workbench_" + AccountConfig.getLoginPhone(), new Gson().toJson(workbench));
    }
}
