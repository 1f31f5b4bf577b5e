/*
 * Drives the home page. It fetches duty, work, menu and news-tab data in parallel and delivers
 * them as one HomeData, loads weather and banner, and either launches companion apps or downloads
 * them. Network results are switched to the main thread before HomeView is called. The public
 * disposable field holds only the APK download, so downloadFile won't start a second one while it
 * runs, and cancelPending stops it. The presenter passes itself as the download's progress
 * listener and forwards progress to the view.
 */
package home.mainpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;

import app.account.MainPageConfig;
import app.common2.AppContext;
import app.net.error.ErrorHandlers;

import com.telrolia.module_hezhangmainpage.R;
import com.telrolia.module_hezhangmainpage.api.bean.BannerBean;
import com.telrolia.module_hezhangmainpage.api.bean.DutyBean;
import com.telrolia.module_hezhangmainpage.api.bean.MenusBean;
import com.telrolia.module_hezhangmainpage.api.bean.NewsTabBean;
import com.telrolia.module_hezhangmainpage.api.bean.WeatherBean;
import com.telrolia.module_hezhangmainpage.api.bean.WorkBean;

import download.DownloadProgressListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import app.base.BasePresenter2;

import okhttp3.ResponseBody;

import util.ApkInstaller;
import utils.FileUtils;

public class HomePresenter extends BasePresenter2<HomeView, HomeModel> implements DownloadProgressListener {

    /**
     * Set only by downloadFile; the local variables of the same name in the load methods leave it
     * untouched.
     */
    public Disposable disposable;

    /**
     * Stops an in-flight APK download; does nothing when none has started or it has already ended.
     */
    public void cancelPending() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public HomeModel createModel() {
        return new HomeModel();
    }

    @Override
    public void onProgress(long downloadByte, long totalByte, boolean finish) {
        // Receives bytes so far, the total and a finish flag from the download, and passes them on
        // with no thread switch.
        view.onProgress(downloadByte, totalByte, finish);
    }

    public void loadHomeData() {
        Observable<DutyBean> dutyObservable = model.getDuty().compose(ErrorHandlers.toastErrors(AppContext.getApplication()));
        Observable<WorkBean> workObservable = model.getWork().compose(ErrorHandlers.toastErrors(AppContext.getApplication()));
        Observable<MenusBean> menusObservable = model.getMenus().compose(ErrorHandlers.toastErrors(AppContext.getApplication()));
        Observable<NewsTabBean> newsTabObservable = model.getNewsTab().compose(ErrorHandlers.toastErrors(AppContext.getApplication()));
        // zip pairs emissions by position and emits only once every source has produced one, so
        // the view gets a single HomeData after all four requests answer. The first function
        // creates that object and the next two fill it in.
        Disposable disposable = Observable.zip(dutyObservable, workObservable, new BiFunction<DutyBean, WorkBean, HomeModel.HomeData>() {
            @Override
            public HomeModel.HomeData apply(DutyBean dutyBean, WorkBean workBean) throws Exception {
                HomeModel.HomeData homeData = new HomeModel.HomeData();
                homeData.duty = dutyBean;
                homeData.work = workBean;
                return homeData;
            }
        }).zipWith(menusObservable, new BiFunction<HomeModel.HomeData, MenusBean, HomeModel.HomeData>() {
            @Override
            public HomeModel.HomeData apply(HomeModel.HomeData homeData, MenusBean menusBean) throws Exception {
                homeData.menus = menusBean;
                return homeData;
            }
        }).zipWith(newsTabObservable, new BiFunction<HomeModel.HomeData, NewsTabBean, HomeModel.HomeData>() {
            @Override
            public HomeModel.HomeData apply(HomeModel.HomeData homeData, NewsTabBean newsTabBean) throws Exception {
                homeData.newsTab = newsTabBean;
                return homeData;
            }
        }).subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.toastErrors(AppContext.getApplication()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HomeModel.HomeData>() {
                    @Override
                    public void accept(HomeModel.HomeData homeData) throws Exception {
                        view.showHomeData(homeData);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Only the empty string triggers a fallback; null passes through unchanged. Example: called
     * with "" and "" while the saved values are also empty, the MainPageConfig defaults are turned
     * into strings and used.
     */
    public void loadWeather(String latitudeStr, String longitudeStr) {
        // 参数为空时依次使用已保存的位置和默认位置
        if ("".equals(latitudeStr) || "".equals(longitudeStr)) {
            latitudeStr = model.getLatitude();
            longitudeStr = model.getLongitude();
        }
        if ("".equals(latitudeStr) || "".equals(longitudeStr)) {
            latitudeStr = MainPageConfig.getWeatherLat() + "";
            longitudeStr = MainPageConfig.getWeatherLng() + "";
        }
        // The chosen pair is stored even when it came from the defaults, and a later call with
        // empty arguments reads it back from the model.
        model.saveLocation(latitudeStr + "", longitudeStr + "");

        Disposable disposable = model.getWeather(latitudeStr, longitudeStr).subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.toastErrors(AppContext.getApplication()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WeatherBean>() {
                    @Override
                    public void accept(WeatherBean weatherBean) throws Exception {
                        view.showWeather(weatherBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    public void loadBanner() {
        Disposable bannerDisposable = model.getBanner().subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.toastErrors(AppContext.getApplication()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BannerBean>() {
                    @Override
                    public void accept(BannerBean bannerBean) throws Exception {
                        view.showBanner(bannerBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(bannerDisposable);
    }

    /**
     * Both the package name and the download URL must be non-empty, or only a toast is shown. An
     * installed app is opened through appOpenUrl with the login phone, userId and sysId appended
     * as query parameters. An app that is not installed is downloaded when its URL is valid; an
     * invalid URL does nothing.
     */
    public void openApp(FragmentActivity activity, String appPackageName, String appDownUrl, String appOpenUrl) {
        if (TextUtils.isEmpty(appPackageName) || TextUtils.isEmpty(appDownUrl)) {
            view.showToast(activity.getString(R.string.app_config_missing));
            return;
        }
        if (ApkInstaller.isAppInstalled(activity, appPackageName)) {
            Intent intent = new Intent();
            // If building the URI throws, the error is only printed and the intent stays without
            // data.
            try {
                Uri uri = Uri.parse(appOpenUrl);
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("user", MainPageConfig.getLoginPhone());
                builder.appendQueryParameter("userId", MainPageConfig.getUserId());
                builder.appendQueryParameter("sysId", MainPageConfig.getSysId());
                intent.setData(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty appOpenUrl, or an intent that no installed activity can handle, falls back
            // to the app's own launch intent.
            if (TextUtils.isEmpty(appOpenUrl) || !ApkInstaller.isIntentResolvable(activity, intent)) {
                view.startActivity(activity.getPackageManager().getLaunchIntentForPackage(appPackageName));
            } else {
                view.startActivity(intent);
            }
        } else if (URLUtil.isValidUrl(appDownUrl)) {
            downloadFile(activity, appDownUrl);
        }
    }

    /**
     * Downloads an APK into the app's download directory and starts its install. It returns at
     * once while an earlier download is still active, so repeated taps start only one transfer.
     */
    public final void downloadFile(final Context context, final String url) {
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        disposable = model.download(HomePresenter.this, url)
                .compose(ErrorHandlers.<ResponseBody>toastErrors(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws Exception {
                        // The file name depends only on the URL, so the same URL always maps to
                        // the same file, which is what makes the reuse check below work.
                        String fileName = FileUtils.getFileName(url) + FileUtils.getFileExtension(url);
                        File file = new File(AppContext.getDownloadDir(), fileName);
                        // 已下载完整的文件直接使用
                        if (file.exists() && file.length() == body.contentLength()) {
                            // The unused body is closed before the early return so its connection
                            // is released.
                            body.close();
                            return file;
                        }
                        try {
                            FileUtils.writeStreamToFile(body.byteStream(), file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rethrowing turns a failed write into an error event, so the error
                            // consumer hides the progress instead of installing a partial file.
                            throw e;
                        }
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // Installs through a FileProvider whose authority is the package name plus
                        // ".fileprovider", e.g. com.example.app.fileprovider.
                        ApkInstaller.installApk(context, context.getPackageName(), context.getPackageName() + ".fileprovider", file.getAbsolutePath());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.hideProgress();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Returns "" for null or empty input. Otherwise every literal {token} is replaced with the
     * current account token, e.g. "page?t={token}" with token abc becomes "page?t=abc". The token
     * is read before the empty check.
     */
    public String replaceToken(String appUrl) {
        String token = getToken();
        if (appUrl == null || "".equals(appUrl)) {
            return "";
        }
        return appUrl.replace("{token}", token);
    }

    public final String getToken() {
        return AppContext.getAccountProvider().getToken();
    }
}
