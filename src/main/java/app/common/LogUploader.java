package app.common;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common2.ApiConfig;
import app.common2.AppContext;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import network.ApiClient;
import network.ApiService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import util.PathUtils;
import util.SpUtils;

/**
 * 用户日志上报：当前单位允许上报（isLogEnabled）时，把日志目录中的文件逐个上传
 */
public class LogUploader {

    public static volatile LogUploader instance;

    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 日志目录：应用内部存储下的 logger
     */
    public File getLogDir() {
        return new File(PathUtils.getInternalRoot(AppContext.getApplication()), "logger");
    }

    public boolean isEnabled() {
        return (Boolean) SpUtils.get(AppContext.getApplication(), "isLogEnable", false);
    }

    /**
     * 上传日志文件，全部成功后发出服务器的最后一个应答；没有日志文件时报错
     */
    public Flowable<BaseHttpBean> upload() {
        return Flowable.fromCallable(() -> {
            List<File> files = new ArrayList<>();
            File[] all = getLogDir().listFiles();
            if (all != null) {
                for (File f : all) {
                    if (f.isFile()) {
                        files.add(f);
                    }
                }
            }
            if (files.isEmpty()) {
                throw new IllegalStateException("没有日志文件");
            }
            BaseHttpBean result = null;
            for (File f : files) {
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", f.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), f));
                ResponseBody body = ApiClient.getInstance().create(ApiService.class)
                        .postMultipart(ApiConfig.baseUrl + "/ecloud/api/v2/app/logfile/upload", part).execute().body();
                String text = body == null ? "" : body.string();
                result = TextUtils.isEmpty(text) ? new BaseHttpBean() : new Gson().fromJson(text, BaseHttpBean.class);
                if (!result.isSuccess()) {
                    throw new IllegalStateException("日志上传失败: " + f.getName());
                }
            }
            return result;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 上报完成：清空已上传的日志
     */
    public void reset() {
        File[] all = getLogDir().listFiles();
        if (all != null) {
            for (File f : all) {
                f.delete();
            }
        }
    }
}
