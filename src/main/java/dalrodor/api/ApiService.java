package dalrodor.api;

import com.telrolia.module_hezhangmainpage.api.bean.BannerBean;
import com.telrolia.module_hezhangmainpage.api.bean.DutyBean;
import com.telrolia.module_hezhangmainpage.api.bean.MenusBean;
import com.telrolia.module_hezhangmainpage.api.bean.NewsBean;
import com.telrolia.module_hezhangmainpage.api.bean.NewsTabBean;
import com.telrolia.module_hezhangmainpage.api.bean.WeatherBean;
import com.telrolia.module_hezhangmainpage.api.bean.WorkBean;
import com.telrolia.module_hzmainpage2.bean.RiverInfoBean;

import io.reactivex.h_2;

import zb.f_2;
import zb.t_2;
import zb.y_2;

/**
 * 接口
 */
public interface ApiService {

    /**
     * Every method takes its request address as the first argument, so the address is supplied on
     * each call, not fixed on the method.
     */
    @f_2
    h_2<DutyBean> getDuty(@y_2 String url, @t_2("telephone") String telephone);

    @f_2
    h_2<BannerBean> getBanner(@y_2 String url);

    @f_2
    h_2<WorkBean> getWork(@y_2 String url, @t_2("telephone") String telephone);

    /**
     * getMenus and getMenusByMobile take the same arguments except the last one, which is sent as
     * userId or as mobile.
     */
    @f_2
    h_2<MenusBean> getMenus(@y_2 String url, @t_2("sysId") String sysId, @t_2("appId") String appId, @t_2("userId") String userId);

    @f_2
    h_2<MenusBean> getMenusByMobile(@y_2 String url, @t_2("sysId") String sysId, @t_2("appId") String appId, @t_2("mobile") String mobile);

    @f_2
    h_2<NewsBean> getNewsList(@y_2 String url, @t_2("classId") String classId);

    @f_2
    h_2<NewsTabBean> getNewsTabs(@y_2 String url);

    @f_2
    h_2<RiverInfoBean> getRiverInfo(@y_2 String url, @t_2("userId") String userId);

    /**
     * pageIndex and pageSize are ints; every other argument in this interface is a String.
     */
    @f_2
    h_2<NewsBean> getNews(@y_2 String url, @t_2("classId") String classId, @t_2("route") String route, @t_2("userId") String userId, @t_2("pageIndex") int pageIndex, @t_2("pageSize") int pageSize);

    /**
     * lat and lng are Strings, so the caller decides their number formatting.
     */
    @f_2
    h_2<WeatherBean> getWeather(@y_2 String url, @t_2("lat") String lat, @t_2("lng") String lng);


}
