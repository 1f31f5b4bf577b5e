/*
 * Drives the home page: it loads news, menus and river info together, caches the merged result in
 * the model and shows it, and can replay that cache on refresh. It also opens a related app by
 * package name, or downloads and installs its APK when the app is missing. Download progress flows
 * from the model through onProgress to the view. The shared disposable field limits downloads to
 * one at a time. loadHomeData must run before refreshData so that the model holds data to replay.
 */
package app.dalrodor.main;

import okhttp3.ResponseBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.account.MainPageConfig;
import app.common2.AppContext;
import app.net.error.ErrorHandlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.telrolia.module_hezhangmainpage.R;
import com.telrolia.module_hezhangmainpage.api.bean.MenusBean;
import com.telrolia.module_hezhangmainpage.api.bean.NewsBean;
import com.telrolia.module_hzmainpage2.bean.RiverInfoBean;

import download.DownloadProgressListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.io.IOException;

import app.base.BasePresenter2;
import util.ApkInstaller;
import utils.FileUtils;
import io.reactivex.schedulers.Schedulers;

public class MainPagePresenter extends BasePresenter2<MainView, MainPageModel> implements DownloadProgressListener {

    /**
     * The token is read from the app-wide account provider on every call, so replaceToken uses the
     * current one.
     */
    private String getToken() {
        return AppContext.getAccountProvider().getToken();
    }

    /**
     * Holds the running download; downloadFile checks it so only one download is active, and
     * disposeDownload cancels it.
     */
    public Disposable disposable;

    /**
     * Streams the file to the app download dir on an io thread, then installs it on the main
     * thread; progress reaches the view because this presenter is passed to model.download as its
     * listener.
     */
    private void downloadFile(Context context,final String url) {
        if (disposable == null || disposable.isDisposed()) {
            disposable = model.download(this, url)
                    .compose(ErrorHandlers.<ResponseBody>toastErrors(context))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new Function<ResponseBody, File>() {
                        @Override
                        public File apply(ResponseBody responseBody) throws Exception {
                            // The name is the URL's file name plus extension, so the same URL
                            // always maps to the same file and an earlier download can be reused.
                            File apk = new File(AppContext.getDownloadDir(), FileUtils.getFileName(url) + FileUtils.getFileExtension(url));
                            // An existing file with the reported length, e.g. 5,242,880 bytes on
                            // disk and in the header, is reused; the unread body is closed.
                            if (apk.exists() && apk.length() == responseBody.contentLength()) {
                                responseBody.close();
                                return apk;
                            }
                            // The length is read before the stream is consumed; contentLength is
                            // -1 when the server sends none.
                            long expectedLength = responseBody.contentLength();
                            try {
                                FileUtils.writeStreamToFile(responseBody.byteStream(), apk);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Deleting the partial file stops the reuse check above from
                                // accepting it next time; rethrowing sends the failure to the
                                // error consumer.
                                apk.delete();
                                throw e;
                            }
                            // A known length that differs from the bytes written, e.g. 3,000,000
                            // of 5,242,880, fails the download; with -1 the check is skipped.
                            if (expectedLength >= 0 && apk.length() != expectedLength) {
                                apk.delete();
                                throw new IOException("Incomplete download: " + apk.getName());
                            }
                            return apk;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) throws Exception {
                            ApkInstaller.installApk(context, context.getPackageName(), context.getPackageName() + ".fileprovider", file.getAbsolutePath());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            view.hideDownloadProgress();
                        }
                    });
            // Adding it to the base container disposes the download along with the presenter's
            // other subscriptions.
            disposables.add(disposable);
        }
    }

    @Override
    public void onProgress(long currentBytes, long contentLength, boolean done) {
        view.onProgress(currentBytes, contentLength, done);
    }


    public void disposeDownload() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void loadHomeData() {
        Flowable<RiverInfoBean> riverInfoO = model.getRiverInfo().compose(ErrorHandlers.<RiverInfoBean>toastErrorsFromApp());
        Flowable<MenusBean> menusO = model.getMenus().compose(ErrorHandlers.<MenusBean>toastErrorsFromApp());

        // zip pairs news with menus, then zipWith adds river info, so a HomeData is built only
        // after all three requests emit; an error reaching the subscriber calls showLoadError.
        Disposable homeDisposable = Flowable.zip(model.getNews().compose(ErrorHandlers.<NewsBean>toastErrorsFromApp()),menusO, new BiFunction<NewsBean, MenusBean, MainPageModel.HomeData>() {
            @Override
            public MainPageModel.HomeData apply(NewsBean news, MenusBean menus) throws Exception {
                MainPageModel.HomeData homeData = new MainPageModel.HomeData();
                homeData.news = news;
                homeData.menus = menus;
                return homeData;
            }
        }).zipWith(riverInfoO, new BiFunction<MainPageModel.HomeData, RiverInfoBean, MainPageModel.HomeData>() {
            @Override
            public MainPageModel.HomeData apply(MainPageModel.HomeData homeData, RiverInfoBean ribs) throws Exception {
                homeData.riverInfo = ribs;
                return homeData;
            }
        }).map(new Function<MainPageModel.HomeData, MainPageModel.HomeData>() {
            @Override
            public MainPageModel.HomeData apply(MainPageModel.HomeData homeData) throws Exception {
                // 缓存数据，刷新时直接使用。
                model.setHomeData(homeData);
                return homeData;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MainPageModel.HomeData>() {
            @Override
            public void accept(MainPageModel.HomeData homeData) throws Exception {
                view.showData(homeData, false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.showLoadError();
                throwable.printStackTrace();
            }
        });
        disposables.add(homeDisposable);
    }

    public void refreshData() {
        // Replays the HomeData cached by loadHomeData without a network call and shows it with
        // refreshed set to true.
        Flowable.create(new FlowableOnSubscribe<MainPageModel.HomeData>() {
            @Override
            public void subscribe(FlowableEmitter<MainPageModel.HomeData> e) throws Exception {
                // 直接拿缓存好的数据。
                e.onNext(model.getHomeData());
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MainPageModel.HomeData>() {
            @Override
            public void accept(MainPageModel.HomeData homeData) throws Exception {
                view.showData(homeData, true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public MainPageModel createModel() {
        return new MainPageModel();
    }

    /**
     * Opens the app for packageName when it is installed, otherwise downloads it from downloadUrl;
     * if either value is empty, only a message is shown.
     */
    public void openAppOrUrl(FragmentActivity activity, String packageName, String downloadUrl, String openUrl) {

        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(downloadUrl)) {
            view.showMessage(activity.getString(R.string.stringFour));
            return;
        }

        if (ApkInstaller.isAppInstalled(activity, packageName)) {
            Intent intent = new Intent();
            try {
                // The deep link carries the login phone, user id and system id as query
                // parameters; a failure while building is only logged.
                intent.setData(Uri.parse(openUrl).buildUpon()
                        .appendQueryParameter("user", MainPageConfig.getLoginPhone())
                        .appendQueryParameter("userId", MainPageConfig.getUserId())
                        .appendQueryParameter("sysId", MainPageConfig.getSysId())
                        .build());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The deep link is used only if openUrl is set and some activity can handle it;
            // otherwise the app's launcher entry opens.
            if (!TextUtils.isEmpty(openUrl) && ApkInstaller.isIntentResolvable(activity, intent)) {
                view.startActivity(intent);
            } else {
                Intent resolveIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                view.startActivity(resolveIntent);
            }
        } else if (URLUtil.isValidUrl(downloadUrl)) {
            downloadFile(activity, downloadUrl);
        }
    }

    /**
     * Replaces every "{token}" in url with the current token, e.g. "a?t={token}" with token "abc"
     * gives "a?t=abc"; a null or empty url gives "".
     */
    public String replaceToken(String url) {
        String token = getToken();
        if (url != null && !"".equals(url)) {
            return url.replace("{token}", token);
        }
        return "";
    }
}
