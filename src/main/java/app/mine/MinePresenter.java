/*
 * Carries the screen's logic between MineView and MineRepository. It checks for updates and picks
 * which dialog to show, loads the workbench list cache-first, and handles entry taps by opening a
 * router path, launching an installed app, or downloading and installing its APK. Each RxJava
 * chain works on the io scheduler, switches to the main thread before calling the view, and adds
 * its Disposable to the inherited disposables. The download chain is also held in its own field,
 * so that cancelDownload can stop it and downloadAndInstall can refuse to start a second one while
 * it runs.
 */
package app.mine;

import okhttp3.ResponseBody;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.bootstrap.AppUtils;
import app.common2.AccountConfig;
import app.common2.AppContext;
import app.common2.DeviceTokenHelper;
import app.net.error.ErrorHandlers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.module_me.api.bean.MineWorkbench;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import settings.ApiSettings;

import util.ApkInstaller;
import utils.FileUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;
import app.base.BasePresenter2;
import download.DownloadProgressListener;

import java.io.File;
import java.io.IOException;

public class MinePresenter extends BasePresenter2<MineView, MineRepository> {
    /**
     * Set only by downloadAndInstall; while it is neither null nor disposed, a download counts as
     * running.
     */
    public Disposable downloadDisposable;

    /**
     * Does nothing when no download was started or the last one has already ended.
     */
    public void cancelDownload() {
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }
    }

    /**
     * An update is offered only when the status is "success" and the server's version code is
     * above the installed one. With no org system id, the normal dialog shows. A non-empty
     * whitelist shows the dialog and uses the whitelist message when the string contains the org
     * id; this is a substring test. Otherwise, a non-empty device-token string must contain this
     * device's token, or the user is told no update is available. With no tokens at all, the
     * normal dialog shows.
     */
    public void checkUpdate() {
        Disposable disposable = model.fetchUpdateInfo()
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.toastErrorsFromApp())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo updateInfo) throws Exception {
                        // The constant comes first in equals, so a null status simply counts as no
                        // update.
                        if ("success".equals(updateInfo.getStatu()) && updateInfo.getResult()
                                .getVersionCode() > ApkInstaller.getVersionCode(AppContext.getApplication())) {
                            String appField = AccountConfig.getOrgSysId();
                            if (!TextUtils.isEmpty(appField)) {
                                if (!TextUtils.isEmpty(updateInfo.getResult()
                                        .getWhiteList())) {
                                    view.showUpdateDialog(updateInfo, updateInfo.getResult()
                                            .getWhiteList()
                                            .contains(appField));
                                } else {
                                    if (!TextUtils.isEmpty(updateInfo.getResult()
                                            .getDeviceToken())) {
                                        if (updateInfo.getResult()
                                                .getDeviceToken()
                                                .contains(DeviceTokenHelper.getDeviceToken(AppContext.getApplication()))) {
                                            view.showUpdateDialog(updateInfo, false);
                                        } else {
                                            view.showUpdateUnavailable();
                                        }
                                    } else {
                                        view.showUpdateDialog(updateInfo, false);
                                    }
                                }
                            } else {
                                view.showUpdateDialog(updateInfo, false);
                            }
                        } else {
                            view.showUpdateUnavailable();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Type 0 is an in-app route. An empty route is ignored, and status 2 only shows the disabled
     * message. Every other type is treated as an external app, with the caller's listener passed
     * on for download progress.
     */
    public void handleWorkbenchClick(MineWorkbench.DataBean dataBean, DownloadProgressListener l) {
        if (dataBean.getType() == 0) {
            if (TextUtils.isEmpty(dataBean.getRoute())) {
                return;
            } else {
                if (dataBean.getStatus() == 2) {
                    view.showItemDisabled();
                } else {
                    openRoute(dataBean);
                }
            }
        } else {
            openApp(dataBean.getAndPkg(), dataBean.getAndApkUrl(), dataBean.getAndScheme(), l);
        }
    }

    /**
     * The first map runs on the main thread because the observeOn before it switches there, so it
     * may touch the view. When nothing is cached, the repository still emits an empty bean, so the
     * network fetch always follows.
     */
    public void loadWorkbench() {
        // Show the cached workbench first, then fetch, cache and show the fresh one
        Disposable disposable = model.loadCachedWorkbench()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<MineWorkbench, MineWorkbench>() {
                    @Override
                    public MineWorkbench apply(MineWorkbench mineWorkbench) throws Exception {
                        view.showWorkbench(mineWorkbench.getData());
                        return mineWorkbench;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<MineWorkbench, Publisher<MineWorkbench>>() {
                    @Override
                    public Publisher<MineWorkbench> apply(MineWorkbench mineWorkbench) throws Exception {
                        return model.fetchWorkbench();
                    }
                })
                .map(new Function<MineWorkbench, MineWorkbench>() {
                    @Override
                    public MineWorkbench apply(MineWorkbench mineWorkbench) throws Exception {
                        // The fresh list is cached before it is shown, so the next load starts
                        // from it.
                        model.cacheWorkbench(mineWorkbench);
                        return mineWorkbench;
                    }
                })
                .compose(ErrorHandlers.toastErrorsExceptPassword(AppContext.getApplication()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MineWorkbench>() {
                    @Override
                    public void accept(MineWorkbench mineWorkbench) throws Exception {
                        view.showWorkbench(mineWorkbench.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public MineRepository createModel() {
        return new MineRepository();
    }

    /**
     * Hands the entry's url and name to the target as "url" and "title" extras. The callback
     * reports a failure when no activity was started.
     */
    public final void openRoute(MineWorkbench.DataBean dataBean) {
        Bundle bundle = new Bundle();
        bundle.putString("url", dataBean.getUrl());
        bundle.putString("title", dataBean.getName());
        AppUtils.route(dataBean.getRoute())
                .putExtras(bundle)
                .start(AppContext.getApplication(), new RouterCallback() {
                    @Override
                    public void onResult(Result response) {
                        if (!response.isActivityStarted()) {
                            view.showOpenRouteFailed();
                        }
                    }
                });
    }

    /**
     * Both a package name and a download URL are required, or the entry counts as unavailable. An
     * installed app is opened through its scheme with user, userId and sysId query parameters
     * added. If the scheme is empty or nothing resolves it, the app's launch intent is used
     * instead. An app that is not installed is downloaded only when the URL is valid; otherwise
     * nothing happens.
     */
    public void openApp(String pkg, String downloadUrl, String schema, DownloadProgressListener l) {
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(downloadUrl)) {
            // Installed: open it by its scheme with the user's parameters, or else by its launch intent
            if (ApkInstaller.isAppInstalled(AppContext.getApplication(), pkg)) {
                Intent intent = new Intent();
                // A parse or build failure is caught, which leaves the intent with no data; the
                // resolve check below then falls through to the launch intent.
                try {
                    Uri.Builder builder = Uri.parse(schema)
                            .buildUpon();
                    builder
                            .appendQueryParameter("user", AppContext.decodeId(AccountConfig.getLoginPhone()));
                    builder.appendQueryParameter("userId", ApiSettings.getUserId());
                    builder
                            .appendQueryParameter("sysId", ApiSettings.getSysId());
                    intent.setData(builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(schema) && intent.resolveActivity(AppContext.getApplication().getPackageManager()) != null) {
                    // The new-task flag is needed because the activity is started from the
                    // application context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getApplication()
                            .startActivity(intent);
                } else {
                    Intent launchIntent = AppContext.getApplication()
                            .getPackageManager()
                            .getLaunchIntentForPackage(pkg);
                    AppContext.getApplication()
                            .startActivity(launchIntent);
                }
            } else {
                if (URLUtil.isValidUrl(downloadUrl)) {
                    downloadAndInstall(l, pkg, downloadUrl);
                }
            }
        } else {
            view.showAppNotAvailable();
        }
    }

    /**
     * Returns early while an earlier download is still running. The file is named from the URL's
     * name and extension inside the download directory.
     */
    public final void downloadAndInstall(DownloadProgressListener l, String pkg, String downloadUrl) {
        // If already downloading
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            return;
        }

        downloadDisposable = model.downloadApk(l, downloadUrl)
                .compose(ErrorHandlers.toastErrors(AppContext.getApplication()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override public File apply(ResponseBody body) throws Exception {
                        File outputFile = new File(AppContext.getDownloadDir(),
                                FileUtils.getFileName(downloadUrl) + FileUtils.getFileExtension(downloadUrl));
                        // A file that already exists with exactly the response's content length is
                        // reused, and the body is closed without being read.
                        if (outputFile.exists() && outputFile.length() == body.contentLength()) {
                            // Already downloaded
                            body.close();
                            return outputFile;
                        }
                        // A failed write deletes the partial file and rethrows, so no broken APK
                        // is left behind.
                        try {
                            FileUtils.writeStreamToFile(body.byteStream(), outputFile);
                        } catch (Exception e) {
                            outputFile.delete();
                            throw e;
                        }
                        long expectedLength = body.contentLength();
                        // A length of -1 means the server sent none, so the check is skipped. If
                        // 5,000,000 bytes are expected but 4,200,000 were written, the file is
                        // deleted and the chain fails.
                        if (expectedLength >= 0 && outputFile.length() != expectedLength) {
                            outputFile.delete();
                            throw new IOException("Incomplete download: " + outputFile.getName());
                        }
                        return outputFile;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    // Installs through a file provider whose authority is the app's package name
                    // plus ".fileprovider".
                    @Override public void accept(File file) throws Exception {
                        ApkInstaller.installApk(AppContext.getApplication(), pkg,
                                AppContext.getApplication()
                                        .getPackageName() + ".fileprovider", file.getAbsolutePath());
                    }
                }, new Consumer<Throwable>() {
                    // On failure the loading dialog is closed here; on success, onProgress closes
                    // it when the download completes.
                    @Override public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.dismissLoading();
                    }
                });
        this.disposables.add(downloadDisposable);
    }
}
