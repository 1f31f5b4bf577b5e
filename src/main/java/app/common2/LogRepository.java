/*
 * Exposes LogUploader's upload and reset under the names callers use, and shares the log files
 * through the system chooser. shareLogFile runs on an io thread and turns every file from
 * getLogFiles into a content URI of the "<package>.fileprovider" authority. It then starts a
 * multi-file send that grants read permission.
 */
package app.common2;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import app.common.LogUploader;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

/**
 * 日志文件的上报与分享：上报同 LogUploader，分享把日志目录中的文件交给系统分享界面
 */
public class LogRepository extends LogUploader {

    public static volatile LogRepository repository;

    public static LogRepository getInstance() {
        if (repository == null) {
            synchronized (LogRepository.class) {
                if (repository == null) {
                    repository = new LogRepository();
                }
            }
        }
        return repository;
    }

    public Flowable<BaseHttpBean> uploadLogFile() {
        return upload();
    }

    public void onLogUploaded() {
        reset();
    }

    /**
     * 发出 true：已打开分享界面；没有日志文件时发出 false
     */
    public Flowable<Boolean> shareLogFile() {
        return Flowable.fromCallable(() -> {
            Application app = AppContext.getApplication();
            ArrayList<Uri> uris = new ArrayList<>();
            for (File f : getLogFiles()) {
                // getUriForFile throws if a file lies outside the paths the provider declares,
                // which fails the Flowable rather than skipping that file.
                uris.add(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", f));
            }
            if (uris.isEmpty()) {
                return false;
            }
            Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The application context is not an activity, so the chooser needs
            // FLAG_ACTIVITY_NEW_TASK to start.
            app.startActivity(Intent.createChooser(send, "分享日志").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }).subscribeOn(Schedulers.io());
    }
}
