/*
 * Uploads every file under the app's internal logger directory, nested folders included, with one
 * multipart request per file. upload() runs on the io scheduler, stops at the first failure, and
 * records each file sent with the byte count it sent. reset() later deletes only the files whose
 * current length still matches that count. isEnabled reads the isLogEnable preference and defaults
 * to false.
 */
package app.common;

import android.text.TextUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    /**
     * Created lazily with double-checked locking; volatile ensures that other threads see a fully
     * built instance.
     */
    public static volatile LogUploader instance;

    // 已上传的文件及上传时读出的长度
    private final Map<File, Long> uploaded = new ConcurrentHashMap<>();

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

    /**
     * 日志目录中的文件，含按天分的子目录
     */
    public List<File> getLogFiles() {
        List<File> files = new ArrayList<>();
        collect(getLogDir(), files);
        return files;
    }

    private static void collect(File dir, List<File> files) {
        // listFiles returns null for a missing or unreadable directory, which is treated as empty.
        File[] all = dir.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.isFile()) {
                    files.add(f);
                } else {
                    // Anything that is not a plain file is walked as a directory, so subfolders at
                    // any depth are included.
                    collect(f, files);
                }
            }
        }
    }

    public boolean isEnabled() {
        // The stored value is cast to Boolean and is false when the key was never written.
        return (Boolean) SpUtils.get(AppContext.getApplication(), "isLogEnable", false);
    }

    /**
     * 上传日志文件，全部成功后发出服务器的最后一个应答；没有日志文件时报错
     */
    public Flowable<BaseHttpBean> upload() {
        return Flowable.fromCallable(() -> {
            List<File> files = getLogFiles();
            // An empty directory ends the Flowable with an error instead, because fromCallable
            // cannot emit null.
            if (files.isEmpty()) {
                throw new IllegalStateException("没有日志文件");
            }
            BaseHttpBean result = null;
            // Forgets files recorded by an earlier run, so reset only deletes what this run sent.
            uploaded.clear();
            for (File f : files) {
                // 上传时读出的内容：上传过程中应用仍在写当天的日志
                byte[] bytes = Files.readAllBytes(f.toPath());
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", f.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), bytes));
                // execute() blocks, which is acceptable because subscribeOn places the whole
                // callable on an io thread.
                ResponseBody body = ApiClient.getInstance().create(ApiService.class)
                        .postMultipart(ApiConfig.baseUrl + "/ecloud/api/v2/app/logfile/upload", part).execute().body();
                String text = body == null ? "" : body.string();
                // An empty body becomes a default BaseHttpBean, and its isSuccess decides the
                // outcome like any other reply.
                result = TextUtils.isEmpty(text) ? new BaseHttpBean() : new Gson().fromJson(text, BaseHttpBean.class);
                if (!result.isSuccess()) {
                    // Throwing ends the Flowable with an error; files sent before this one stay
                    // recorded, so reset can still delete them.
                    throw new IllegalStateException("日志上传失败: " + f.getName());
                }
                // Records the length that was actually sent. For example, if 4096 bytes are sent
                // and the app then writes 100 more, the file is 4196 bytes at reset and is kept.
                uploaded.put(f, (long) bytes.length);
            }
            return result;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 上报完成：清空已上传的日志
     */
    public void reset() {
        for (File f : getLogFiles()) {
            Long len = uploaded.remove(f);
            // Files that are absent from uploaded, or that have grown since they were sent, stay
            // on disk.
            if (len != null && f.length() == len) {
                f.delete();
            }
        }
    }
}
