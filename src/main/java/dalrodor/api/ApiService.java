/*
 * Retrofit request declarations for the main page and river data, where every method is a GET.
 * Each method takes its address through @Url instead of a fixed path, so a relative path resolves
 * against the client's base URL and an absolute one replaces it. @Query arguments become URL query
 * parameters, and Retrofit leaves out a parameter whose value is null. Results arrive as RxJava
 * Flowables, which issue the request when subscribed.
 */
package dalrodor.api;

import com.telrolia.module_hezhangmainpage.api.bean.BannerBean;
import com.telrolia.module_hezhangmainpage.api.bean.DutyBean;
import com.telrolia.module_hezhangmainpage.api.bean.MenusBean;
import com.telrolia.module_hezhangmainpage.api.bean.NewsBean;
import com.telrolia.module_hezhangmainpage.api.bean.NewsTabBean;
import com.telrolia.module_hezhangmainpage.api.bean.WeatherBean;
import com.telrolia.module_hezhangmainpage.api.bean.WorkBean;
import com.telrolia.module_hzmainpage2.bean.RiverInfoBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 接口
 */
public interface ApiService {

    @GET
    Flowable<DutyBean> getDuty(@Url String url, @Query("telephone") String telephone);

    @GET
    Flowable<BannerBean> getBanner(@Url String url);

    @GET
    Flowable<WorkBean> getWork(@Url String url, @Query("telephone") String telephone);

    /**
     * Returns the same MenusBean as getMenusByMobile; the two differ only in identifying the user
     * by userId here and by mobile there.
     */
    @GET
    Flowable<MenusBean> getMenus(@Url String url, @Query("sysId") String sysId, @Query("appId") String appId, @Query("userId") String userId);

    @GET
    Flowable<MenusBean> getMenusByMobile(@Url String url, @Query("sysId") String sysId, @Query("appId") String appId, @Query("mobile") String mobile);

    @GET
    Flowable<NewsBean> getNewsList(@Url String url, @Query("classId") String classId);

    @GET
    Flowable<NewsTabBean> getNewsTabs(@Url String url);

    @GET
    Flowable<RiverInfoBean> getRiverInfo(@Url String url, @Query("userId") String userId);

    /**
     * pageIndex and pageSize are ints and are written into the query as their decimal text, for
     * example pageIndex=2&pageSize=20.
     */
    @GET
    Flowable<NewsBean> getNews(@Url String url, @Query("classId") String classId, @Query("route") String route, @Query("userId") String userId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Coordinates are passed as strings, so they go into the query exactly as the caller formats
     * them.
     */
    @GET
    Flowable<WeatherBean> getWeather(@Url String url, @Query("lat") String lat, @Query("lng") String lng);


}
