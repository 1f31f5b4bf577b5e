/*
 * Shows an update prompt and, when the user taps the progress button, either downloads and
 * installs a mandatory update in place or, for an optional one, installs a matching local package
 * or hands the URL to the browser. Builder-style setters fill url, version, content, md5 and the
 * force flag, and initViews reads them when the view is created. A tap passes a one-second
 * debounce and the install-permission request, then startUpdate picks downloadForceUpdate or
 * downloadInBackground by the force flag. Both paths check a local file's MD5 on an io thread,
 * come back to the main thread, and can end in installApk, which asks for the permission again
 * before calling the installer.
 */
package update;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import browser.BrowserDownloader;

import app.river.callback.SelectionListener;

import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.ecloudbase.widget.progress.UpdateProgressView;

import app.common2.AppContext;
import app.common2.FileHashUtils;

import dialog.BaseDialog;

import download.DownloadProgressListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import network.ApiClient;
import network.DownloadApi;

import org.reactivestreams.Publisher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import logger.LogFacade;

import permission.PermissionHelper;

import util.ApkInstaller;
import utils.FileUtils;

/**
 * 应用内更新<br/>
 * 非强制更新：点击更新后，如果本地已有完整的安装包则直接安装，否则关闭窗口，让浏览器下载。<br/>
 * 强制更新：点击后开始下载，进度更新，下载完成后启动安装。
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener, DownloadProgressListener {

    /**
     * Shared by every instance: set by showOnce and, within this class, cleared only by
     * resetShowing(true), so once one dialog is shown, later showOnce calls on any instance do
     * nothing.
     */
    public static boolean showing = false;

    public String url;
    public String content;
    public String version;
    /**
     * Assigned in initViews, so onProgress and the forced-download error handler rely on
     * createView having run first.
     */
    public UpdateProgressView progressView;

    /**
     * Read by initViews at view creation and by startUpdate on each tap, so setForceUpdate must be
     * called before the dialog is shown for the layout and behavior to match.
     */
    public boolean forceUpdate;

    // 存放APP的MD5，如果非空，用于校验已下载的安装包是否完整，一致时直接安装
    public String md5 = "";

    /**
     * Holds the forced download chain; while it is non-null and not disposed, downloadForceUpdate
     * returns at once.
     */
    public Disposable downloadDisposable;

    /**
     * Holds the optional-update file check; while it is still running, further calls to
     * downloadInBackground are ignored.
     */
    public Disposable backgroundDisposable;

    /**
     * 下载后，打开安装APK时指定的包名，为空时使用当前APP的包名
     */
    public String installPackageName = "";

    /**
     * Second guard for the forced download, set before subscribing and cleared in both the success
     * and error handlers so a failed download can be retried by another tap.
     */
    public final AtomicBoolean downloading = new AtomicBoolean(false);


    public UpdateDialog setContent(String content) {
        this.content = content;
        return this;
    }


    public UpdateDialog setVersion(String version) {
        this.version = version;
        return this;
    }

    /**
     * In forced mode back and outside touches cannot cancel the dialog and the close icon is
     * hidden, so the progress button is the only way forward; otherwise the two force labels are
     * hidden instead.
     */
    private void initViews(View view) {
        ImageView mClose = view.findViewById(R.id.iv_close);
        mClose.setOnClickListener(this);

        TextView mTitle = view.findViewById(R.id.tv_title);
        String title_str = view.getContext().getResources().getString(R.string.update_title_format);

        mTitle.setText(String.format(title_str, version));
        TextView mContent = view.findViewById(R.id.tv_content);
        mContent.setText(content);
        // Lets long release notes scroll inside the TextView rather than being cut off.
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        progressView = view.findViewById(R.id.progress_update);
        progressView.setOnClickListener(this);

        String start_str = view.getContext().getResources().getString(R.string.update_start);

        String force_str = view.getContext().getResources().getString(R.string.update_force);

        if (forceUpdate) {
            progressView.setText(force_str);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            mClose.setVisibility(View.GONE);
        } else {
            progressView.setText(start_str);
            view.findViewById(R.id.force_update_label).setVisibility(View.GONE);
            view.findViewById(R.id.force_update_hint).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.progress_update) {
            long nowTimeMillis = System.currentTimeMillis();
            // A tap counts only if more than 1000 ms passed since the last counted one: taps at
            // 5000 and 5600 ms keep only the first, since 600 is not above 1000.
            if (nowTimeMillis - lastClickTime > 1000) {
                lastClickTime = nowTimeMillis;
                requestInstallPermission(new SelectionListener() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        LogFacade.debugObject("安装未知安装包权限已被授予，可以下载更新");
                        startUpdate();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // Denial only logs and shows a toast; the update still starts, and
                        // installApk asks again before installing.
                        LogFacade.debugObject("没有安装未知安装包权限");
                        Toast.makeText(AppContext.getApplication(), "未允许安装权限，暂时无法完成更新！", Toast.LENGTH_SHORT).show();
                        startUpdate();
                    }
                });
            }
        }
    }

    /**
     * 设置程序的Md5信息，如果不为空，已下载的文件和此MD5一致时直接安装，不再重新下载
     */
    public UpdateDialog setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    /**
     * 设置下载后安装APK时应用的包名
     */
    public UpdateDialog setInstallPackageName(String installPackageName) {
        this.installPackageName = installPackageName;
        return this;
    }

    public UpdateDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateDialog setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    /**
     * Carries the local-check outcome: downloaded true pairs with a file whose MD5 matched, while
     * false with a null file means a fresh download or a browser download is needed.
     */
    public static class DownloadResult {
        public File file;
        public boolean downloaded;

        public DownloadResult(File file, boolean downloaded) {
            this.file = file;
            this.downloaded = downloaded;
        }
    }

    /**
     * Guesses the file name with URLUtil.guessFileName from the URL, the helper's file name and
     * the guessed MIME type, and places it in the app's external Downloads directory. Only the
     * optional-update path looks here; the forced path builds its path from
     * AppContext.getDownloadDir with name plus extension, so the two paths check different files.
     */
    public final File getDownloadFile(String url) {
        String fileName = URLUtil.guessFileName(url, FileUtils.getFileName(url), ApkInstaller.getMimeType(url));
        File parentFile = AppContext.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return new File(parentFile, fileName);
    }

    @Override
    public void onDestroyView() {
        // Disposing both chains stops main-thread callbacks that would touch views being torn
        // down.
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }
        if (backgroundDisposable != null) {
            backgroundDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        if (done) {
            progressView.setStatus(UpdateProgressView.STATUS_DONE);
        } else {
            // Multiply and divide run in long arithmetic before widening, so the result is a whole
            // percent rounded down: 512 of 2048 bytes gives 51200 / 2048 = 25.
            double percent = (progress * 100L) / total;
            progressView.setProgress((int) percent);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initViews then binds the builder values, which is why the
        // setters need to run before the dialog is shown.
        View view = inflater.inflate(R.layout.dialog_update, null, false);
        initViews(view);
        return view;
    }

    public final void downloadForceUpdate() {
        // Together with the downloading flag below, keeps repeated taps from starting a second
        // download.
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {//Downloading
            return;
        }

        if (downloading.get()) {
            return;
        }

        downloading.set(true);


        // Stage one emits exactly one DownloadResult and completes: a verified local file when md5
        // is set and matches, otherwise a null file with downloaded false.
        downloadDisposable = Flowable.create(new FlowableOnSubscribe<DownloadResult>() {
            @Override
            public void subscribe(FlowableEmitter<DownloadResult> emitter) throws Exception {
                File downloadFile = new File(AppContext.getDownloadDir(), FileUtils.getFileName(url) + FileUtils.getFileExtension(url));
                if (downloadFile.exists()) {
                    String fileMd5 = FileHashUtils.INSTANCE.calculateMd5(downloadFile);
                    // The comparison ignores case, so an upper-case hex digest matches a
                    // lower-case one computed here; with an empty md5 an existing file is never
                    // reused.
                    if (!TextUtils.isEmpty(md5) && fileMd5.equalsIgnoreCase(md5)) {
                        // 如果设置了md5，且存在文件，且和设置的md5一致，表示下载的程序已经存在并且完整，就不再重新下载
                        LogFacade.debugObject("强制更新的更新文件完整，直接使用");
                        emitter.onNext(new DownloadResult(downloadFile, true));
                        emitter.onComplete();
                        return;
                    }
                }
                emitter.onNext(new DownloadResult(null, false));
                emitter.onComplete();
            }
        }, BackpressureStrategy.DROP)
                .flatMap(new Function<DownloadResult, Publisher<File>>() {
                    @Override
                    public Publisher<File> apply(DownloadResult result) throws Exception {
                        // Stage two turns the result into one File: the reused local file, or a
                        // network download written to that same path.
                        if (result.downloaded) {
                            // 已经下载完毕的，且存在
                            if (result.file != null) {
                                return Flowable.just(result.file);
                            } else {
                                return Flowable.just(new File(AppContext.getDownloadDir(), FileUtils.getFileName(url) + FileUtils.getFileExtension(url)));
                            }
                        } else {//Not downloaded
                            LogFacade.debugObject("下载强制更新文件");
                            // The client is created with this dialog, which implements
                            // DownloadProgressListener, and the request is subscribed on an io
                            // thread.
                            return ApiClient.getInstance().create(UpdateDialog.this, DownloadApi.class)
                                    .download(url)
                                    .subscribeOn(Schedulers.io())
                                    .map(new Function<ResponseBody, File>() {
                                        @Override
                                        public File apply(ResponseBody body) throws Exception {

                                            File downloadFile = new File(AppContext.getDownloadDir(), FileUtils.getFileName(url) + FileUtils.getFileExtension(url));

                                            // The body is written in full before the check; on a
                                            // digest mismatch the file is deleted so the next
                                            // attempt cannot reuse it, and the thrown IOException
                                            // reaches the error handler below.
                                            FileUtils.writeStreamToFile(body.byteStream(), downloadFile);
                                            if (!TextUtils.isEmpty(md5)) {
                                                // 设置了md5时，新下载的安装包需和设置的md5一致才能安装
                                                String fileMd5 = FileHashUtils.INSTANCE.calculateMd5(downloadFile);
                                                if (fileMd5 == null || !fileMd5.equalsIgnoreCase(md5)) {
                                                    downloadFile.delete();
                                                    throw new IOException("安装包MD5校验不一致");
                                                }
                                            }
                                            return downloadFile;
                                        }
                                    });
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // Runs on the main thread; clearing the flag first lets a later tap start
                        // again if installation does not go through.
                        downloading.set(false);
                        installApk(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // On any failure, including an MD5 mismatch, the flag is cleared, the
                        // progress view goes to its done status and a failure toast is shown, so
                        // the user can tap again.
                        downloading.set(false);
                        progressView.setStatus(UpdateProgressView.STATUS_DONE);
                        Toast.makeText(AppContext.getApplication(), AppContext.getApplication().getResources().getString(R.string.update_download_failed), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Time of the last counted tap in epoch milliseconds; starting at 0 lets the first tap always
     * pass the debounce.
     */
    public long lastClickTime = 0;

    /**
     * checkForceUpdate为true时，重置显示标记，允许再次显示
     */
    public UpdateDialog resetShowing(boolean checkForceUpdate) {
        // With false the flag is left as it is and the call only returns this for chaining.
        if (checkForceUpdate) {
            showing = false;
        }
        return this;
    }

    @Override
    public void showOnce(FragmentManager fragmentManager) {
        // Shows only while no instance has set the shared flag; a call while it is set is ignored
        // without notice.
        if (!showing) {
            showing = true;
            super.showOnce(fragmentManager);
        }
    }

    public final void startUpdate() {
        // Dispatches on forceUpdate as it stands at tap time.
        if (forceUpdate) {
            downloadForceUpdate();
        } else {
            downloadInBackground();
        }
    }

    public final void downloadInBackground() {
        if (backgroundDisposable != null && !backgroundDisposable.isDisposed()) {
            return;
        }
        // Only looks for a verified local file; this path never downloads anything itself.
        backgroundDisposable = Observable.create(new ObservableOnSubscribe<DownloadResult>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadResult> emitter) throws Exception {
                File downloadFile = getDownloadFile(url);
                if (downloadFile.exists()) {
                    String fileMd5 = FileHashUtils.INSTANCE.calculateMd5(downloadFile);
                    // With md5 empty an existing file is never trusted, and the browser downloads
                    // it again.
                    if (!TextUtils.isEmpty(md5) && fileMd5.equalsIgnoreCase(md5)) {
                        // 后台下载时，如果设置了md5，且存在文件，且和设置的md5一致，表示下载的程序已经存在并且完整；后续直接进行安装
                        emitter.onNext(new DownloadResult(downloadFile, true));
                        emitter.onComplete();
                        return;
                    }
                }
                emitter.onNext(new DownloadResult(null, false));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadResult>() {
                    @Override
                    public void accept(DownloadResult result) throws Exception {
                        // Both branches dismiss first, allowing state loss since the callback may
                        // arrive after the activity saved its state; a match goes to installApk,
                        // anything else to the browser with the same url.
                        if (result.downloaded) {
                            LogFacade.debugObject("后台下载文件完整，直接使用");
                            dismissAllowingStateLoss();
                            installApk(result.file);
                        } else {
                            // 如果下载并且文件完整，则直接打开安装界面；否则就自动使用浏览器下载
                            LogFacade.debugObject("后台更新重新下载文件");
                            dismissAllowingStateLoss();
                            BrowserDownloader.download(AppContext.getApplication(), url);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error during the check, such as a failure while hashing, also falls
                        // back to the browser download.
                        LogFacade.debugObject("后台更新获取文件出现异常:" + throwable.getMessage());

                        dismissAllowingStateLoss();
                        BrowserDownloader.download(AppContext.getApplication(), url);
                    }
                });
    }

    // 安装APK
    public final void installApk(File file) {
        // Check the permissions
        requestInstallPermission(new SelectionListener() {

            @Override
            public void onGranted(List<String> permissions) {
                LogFacade.debugObject("准备安装时，获取安装应用权限为已允许");
                // An empty installPackageName is replaced by this app's package name and stored in
                // the field, so later calls reuse it.
                if (TextUtils.isEmpty(installPackageName)) {
                    // 安装时，包名传递为当前可使用的包名
                    installPackageName = AppContext.getApplication().getPackageName();
                }
                // The FileProvider authority is always this app's package name plus .fileprovider,
                // whatever installPackageName holds.
                ApkInstaller.installApk(AppContext.getApplication(), installPackageName, AppContext.getApplication().getPackageName() + ".fileprovider", file.getAbsolutePath());
            }

            @Override
            public void onDenied(List<String> permissions) {
                Toast.makeText(AppContext.getApplication(), "安装权限未授予！", Toast.LENGTH_SHORT).show();
                LogFacade.debugObject("准备安装时，获取安装应用权限被拒绝:" + permissions.size());
                // After the toast, denial calls the installer with the same arguments as the
                // granted path, so both callbacks end the same way.
                if (TextUtils.isEmpty(installPackageName)) {
                    // 安装时，包名传递为当前可使用的包名
                    installPackageName = AppContext.getApplication().getPackageName();
                }
                ApkInstaller.installApk(AppContext.getApplication(), installPackageName, AppContext.getApplication().getPackageName() + ".fileprovider", file.getAbsolutePath());
            }
        });
    }

    /**
     * On Android 8.0 and above asks for REQUEST_INSTALL_PACKAGES through PermissionHelper using
     * this dialog's activity, or the top activity when the dialog is detached and that activity is
     * a FragmentActivity. If no activity is found, or on older versions, onGranted is called at
     * once with an empty list, so the listener runs without any prompt.
     */
    public final void requestInstallPermission(SelectionListener listener) {
        // Android 8.0及以上需要申请安装未知应用的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取用于申请权限的Activity
            FragmentActivity activity = getActivity();
            if (activity == null) {
                Activity topActivity = BaseApplication.getTopActivity();
                if (topActivity instanceof FragmentActivity) {
                    activity = (FragmentActivity) topActivity;
                }
            }
            if (activity != null) {
                List<String> permissions = new ArrayList<>();
                permissions.add(android.Manifest.permission.REQUEST_INSTALL_PACKAGES);
                PermissionHelper.INSTANCE.requestPermissions(activity, permissions, listener);
            } else {
                listener.onGranted(Collections.emptyList());
            }
        } else {
            listener.onGranted(Collections.emptyList());
        }
    }
}
