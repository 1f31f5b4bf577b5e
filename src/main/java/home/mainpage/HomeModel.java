/*
 * Builds the home page's network calls. Each request method creates the ApiService, puts
 * MainPageConfig's base URL in front of a path constant, and passes the login phone or the org ids
 * that the endpoint takes. It then turns the single-value result into an Observable. Downloads go
 * through a separate DownloadApi, created with a progress listener. The last weather location is
 * kept as two preference strings under fixed keys.
 */
package home.mainpage;

import app.account.MainPageConfig;
import app.basemodel.BaseModel2;
import app.common2.AppContext;

import com.telrolia.module_hezhangmainpage.api.bean.BannerBean;
import com.telrolia.module_hezhangmainpage.api.bean.DutyBean;
import com.telrolia.module_hezhangmainpage.api.bean.MenusBean;
import com.telrolia.module_hezhangmainpage.api.bean.NewsTabBean;
import com.telrolia.module_hezhangmainpage.api.bean.WeatherBean;
import com.telrolia.module_hezhangmainpage.api.bean.WorkBean;

import dalrodor.api.ApiPaths;
import dalrodor.api.ApiService;
import download.DownloadProgressListener;
import io.reactivex.Observable;
import network.ApiClient;
import network.DownloadApi;
import okhttp3.ResponseBody;
import util.SpUtils;

/**
 * The first home page's requests, on the home-page server of the org config ("hzmainpage"
 * baseUrl), and the last weather location, kept in preferences.
 */
public class HomeModel extends BaseModel2 {

    public static final String KEY_LATITUDE = "hzmainpage_weather_lat";
    public static final String KEY_LONGITUDE = "hzmainpage_weather_lng";

    /** What loadHomeData gathers for the page. */
    public static class HomeData {
        public DutyBean duty;
        public WorkBean work;
        public MenusBean menus;
        public NewsTabBean newsTab;
    }

    /**
     * Creates the service on every call; nothing is cached in this class.
     */
    public ApiService api() {
        return ApiClient.getInstance().create(ApiService.class);
    }

    /**
     * Plain concatenation with no separator added, so the base URL and the path constants must fit
     * together as they are.
     */
    public String url(String path) {
        return MainPageConfig.getBaseUrl() + path;
    }

    public Observable<DutyBean> getDuty() {
        // Duty and work are looked up by the logged-in phone number, not by user id.
        return api().getDuty(url(ApiPaths.dutyUrl), MainPageConfig.getLoginPhone()).toObservable();
    }

    public Observable<WorkBean> getWork() {
        return api().getWork(url(ApiPaths.workUrl), MainPageConfig.getLoginPhone()).toObservable();
    }

    public Observable<MenusBean> getMenus() {
        // The workbench menus are keyed by system id, app key and user id together.
        return api().getMenus(url(ApiPaths.workbenchUrl), MainPageConfig.getSysId(), MainPageConfig.getAppKey(), MainPageConfig.getUserId()).toObservable();
    }

    public Observable<NewsTabBean> getNewsTab() {
        return api().getNewsTabs(url(ApiPaths.newsColumnsUrl)).toObservable();
    }

    public Observable<BannerBean> getBanner() {
        return api().getBanner(url(ApiPaths.adUrl)).toObservable();
    }

    public Observable<WeatherBean> getWeather(String latitude, String longitude) {
        return api().getWeather(url(ApiPaths.weatherNowUrl), latitude, longitude).toObservable();
    }

    public Observable<ResponseBody> download(DownloadProgressListener listener, String url) {
        // The download URL is used as given, without the home-page base URL in front.
        return ApiClient.getInstance().create(listener, DownloadApi.class).download(url).toObservable();
    }

    public String getLatitude() {
        // The default is an empty string, so before saveLocation has run this returns empty rather
        // than null.
        return SpUtils.get(AppContext.getApplication(), KEY_LATITUDE, "").toString();
    }

    public String getLongitude() {
        return SpUtils.get(AppContext.getApplication(), KEY_LONGITUDE, "").toString();
    }

    /**
     * The two coordinates are written as separate preference entries, each stored as the string it
     * was given.
     */
    public void saveLocation(String latitude, String longitude) {
        SpUtils.put(AppContext.getApplication(), KEY_LATITUDE, latitude);
        SpUtils.put(AppContext.getApplication(), KEY_LONGITUDE, longitude);
    }
}
