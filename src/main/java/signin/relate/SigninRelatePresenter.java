/*
 * Fetches the reaches a signed-in user can relate to and stores the user's choice. loadRelateData
 * reads a configured URL template and fills in the location and user name. It calls that URL on
 * the io scheduler, saves the returned data array through RiverHelper and then tells the view to
 * refresh. submitRiverInfo hands the chosen reach to RiverApi on a background thread. Both paths
 * take the user and org ids from stored values read with getSpValue.
 */
package signin.relate;

import android.text.TextUtils;

import com.telrolia.module_signin.service.LocationService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

import app.config.AppConfig;
import app.db.dao.RiverHelper;
import app.db.dao.UserHelper;
import app.db.entity.User;
import network.ApiClient;
import app.base.BasePresenter2;

/**
 * 签到绑定关联功能
 */

public class SigninRelatePresenter extends BasePresenter2<SigninRelateView, RiverApi> {

    @Override
    public RiverApi createPresenter() {
        return new RiverApi();
    }

    /**
     * 加载关联数据
     */
    public void loadRelateData() {
        String url = AppConfig.config.optString("signin_relate_url2");
        if (TextUtils.isEmpty(url)) {
            view.showToast("获取关联数据接口未配置！");
            return;
        }
        Disposable disposable = Observable.just(url).subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception { // 获取用户的用户名
                        String userid = presenter.getSpValue(context, "userid", "") + "";
                        String orgid = presenter.getSpValue(context, "orgid", "") + "";
                        User user = UserHelper.getUserByUserId("cp2017009", orgid, userid);
                        // 替换url
                        url = url.replace("@lgtd@", LocationService.lastLocation == null ? "" : LocationService.lastLocation.getLongitude() + "");
                        url = url.replace("@lttd@", LocationService.lastLocation == null ? "" : LocationService.lastLocation.getLatitude() + "");
                        url = url.replace("@username@", user.userName);
                        // The blocking execute call is acceptable here because map runs on the io
                        // scheduler.
                        Response<ResponseBody> response = ApiClient.getInstance().getApi().get(url).execute();
                        JSONObject result = new JSONObject(response.body().string());
                        // The "data" array is saved under the same key triple used for the user
                        // lookup; the returned empty string only signals completion.
                        RiverHelper.saveRivers("cp2017009", orgid, userid, result.optJSONArray("data"));
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        view.refreshReaches();
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    // Any failure in the chain ends here, such as a network error, a body that is
                    // not JSON, or a missing user.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showToast("获取关联数据失败！");
                    }
                });
        disposables.add(disposable);
    }

    public void submitRiverInfo(String riverName, String riverCode, String reachName, String reachCode, String areaCode, String areaName, String chiefCode, String chiefName, String projectType) {
        // Runs the lookup and user update off the main thread; no result or error is reported back
        // to the view.
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                String orgid = presenter.getSpValue(context, "orgid", "") + "";
                String userid = presenter.getSpValue(context, "userid", "") + "";
                presenter.uploadRiverInfo(userid, orgid, riverName, riverCode, reachName, reachCode, areaCode, areaName, chiefCode, chiefName, projectType);
            }
        });

    }

}
