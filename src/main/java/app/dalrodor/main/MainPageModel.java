package app.dalrodor.main;

import app.account.MainPageConfig;
import app.basemodel.BaseModel2;

import com.telrolia.module_hezhangmainpage.api.bean.MenusBean;
import com.telrolia.module_hezhangmainpage.api.bean.NewsBean;
import com.telrolia.module_hzmainpage2.bean.RiverInfoBean;

import dalrodor.api.ApiPaths;
import dalrodor.api.ApiService;
import download.DownloadProgressListener;
import io.reactivex.Flowable;
import network.ApiClient;
import network.DownloadApi;
import okhttp3.ResponseBody;

/**
 * The second home page's requests (news for the carousel, menus, the rivers the user is
 * responsible for) on the home-page server of the org config ("hzmainpage" baseUrl), and the last
 * data loaded, which a refresh shows again.
 */
public class MainPageModel extends BaseModel2 {

    /** The carousel shows the first page of the user's news. */
    public static final int CAROUSEL_PAGE_SIZE = 5;

    /** What loadHomeData gathers for the page. */
    public static class HomeData {
        public NewsBean news;
        public MenusBean menus;
        public RiverInfoBean riverInfo;
    }

    public HomeData homeData = new HomeData();

    public ApiService api() {
        return ApiClient.getInstance().create(ApiService.class);
    }

    public String url(String path) {
        return MainPageConfig.getBaseUrl() + path;
    }

    public Flowable<RiverInfoBean> getRiverInfo() {
        return api().getRiverInfo(url(ApiPaths.riverUserInfoUrl), MainPageConfig.getUserId());
    }

    public Flowable<MenusBean> getMenus() {
        return api().getMenus(url(ApiPaths.workbenchUrl), MainPageConfig.getSysId(), MainPageConfig.getAppKey(), MainPageConfig.getUserId());
    }

    public Flowable<NewsBean> getNews() {
        return api().getNews(url(ApiPaths.newsUrl), null, null, MainPageConfig.getUserId(), 1, CAROUSEL_PAGE_SIZE);
    }

    public Flowable<ResponseBody> download(DownloadProgressListener listener, String url) {
        return ApiClient.getInstance().create(listener, DownloadApi.class).download(url);
    }

    public HomeData getHomeData() {
        return homeData;
    }

    public void setHomeData(HomeData homeData) {
        this.homeData = homeData;
    }
}
