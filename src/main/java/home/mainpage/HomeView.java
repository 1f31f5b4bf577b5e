/*
 * Screen callbacks that HomePresenter uses for toasts, progress, weather, banner and combined home
 * data, plus startActivity so that app launches go through the view.
 */
package home.mainpage;

import android.content.Intent;

import com.telrolia.module_hezhangmainpage.api.bean.BannerBean;
import com.telrolia.module_hezhangmainpage.api.bean.WeatherBean;

import app.baseview.BaseView2;

public interface HomeView extends BaseView2 {

    void showToast(String text);

    void hideProgress();

    void showWeather(WeatherBean weatherBean);

    void showBanner(BannerBean bannerBean);

    void showHomeData(HomeModel.HomeData homeData);

    void onProgress(long downloadByte, long totalByte, boolean finish);

    void startActivity(Intent intent);
}
