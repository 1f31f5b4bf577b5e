/*
 * Drives the splash screen: it picks the splash image or name, checks whether the stored token has
 * expired, and refreshes the org and action-menu configuration before reporting the login state.
 * Background work runs on the io scheduler, results come back on the Android main thread, and each
 * subscription is added to disposables. Configuration loading zips the org config request with the
 * repository's action-menu stream and saves both results, and the view is told the login state
 * whether that succeeds, fails or runs past ten seconds.
 */
package app.login3;

import logger.LogFacade;

import android.text.TextUtils;

import app.common2.AccountConfig;
import app.common2.ApiConfig;
import app.common2.AppContext;
import app.common2.TokenManager;

import main.MainConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.base.BasePresenter2;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.common.EPConfigBean;
import com.telrolia.ecloudbase.common.EPConfigStore;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_login.api.bean.EPConfigResponseBean;
import com.telrolia.module_login.api.bean.OrgConfig;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.TimeUnit;

import network.ApiClient;

import org.json.JSONObject;

import org.reactivestreams.Publisher;

import io.reactivex.schedulers.Schedulers;

import network.ApiService;

import io.reactivex.disposables.Disposable;

/**
 *
 *   每次启动的时候去请求配置接口，并将配置信息缓存在本地
 *
 */
public class SplashPresenter extends BasePresenter2<SplashView, LoginConfigRepository> {
  /**
   * Captured once at construction and reused for every login check.
   */
  public final IAccountProvider accountProvider;

  public SplashPresenter() {
    accountProvider = AppContext.getAccountProvider();
  }

  /**
   * A backgroundImageUrl from the logged-in account's splashPage config comes first; without one,
   * the default splash is shown if MainConfig allows it, else the selected org's sysName for a
   * logged-in user. A logged-out user with the default splash turned off gets no view call.
   */
  public void loadSplashImage() {
    String imageUrl = "";
    if (accountProvider.isLogin()) {
      try {
        JSONObject jsonObject = new JSONObject(accountProvider.getConfig());
        JSONObject splashPage = jsonObject.optJSONObject("splashPage");
        if (splashPage != null) {
          imageUrl = splashPage.optString("backgroundImageUrl");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (!TextUtils.isEmpty(imageUrl)) {
      view.showSplashImage(imageUrl);
    } else {
      if (MainConfig.useDefaultSplash) {
        view.showDefaultSplash();
      } else {
        if (accountProvider.isLogin()) {
          try {
            JSONObject jsonObject = new JSONObject(accountProvider.getSelectedOrg());
            view.showSysName(jsonObject.optString("sysName"));
          } catch (Exception e) {
          }
        }
      }
    }
  }

  public boolean isAgreePolicy() {
    return model.isAgreePolicy();
  }

  public void setAgreePolicy(boolean isAgree) {
    model.setAgreePolicy(isAgree);
  }

  /**
   * getTokenState runs on an io thread and its answer is handled on the main thread; any status
   * other than 2, or any error, sends the user to the main page.
   */
  public void checkTokenValidity() {
    Disposable subscribe =
        Observable.create(
                new ObservableOnSubscribe<TokenManager.TokenResult>() {
                  @Override
                  public void subscribe(ObservableEmitter<TokenManager.TokenResult> e) throws Exception {
                    e.onNext(TokenManager.getInstance().getTokenState());
                    e.onComplete();
                  }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<TokenManager.TokenResult>() {
                  @Override
                  public void accept(TokenManager.TokenResult tokenState) throws Exception {
                    // 状态 2：token 已过期
                    if (tokenState.getStatus() == 2) {
                      LogFacade.debugObject("引导页检测到需要token过期，需要退出登录！");
                      view.logout();
                    } else {
                      view.navigateToMain();
                    }
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    view.navigateToMain();
                  }
                });
    disposables.add(subscribe);
  }

  @Override
  public LoginConfigRepository createModel() {
    return new LoginConfigRepository();
  }

  public Flowable<OrgConfig> requestOrgConfig() {
    // Starting from a dummy item defers reading the org id, the test flag and the stored version
    // until subscription, on the io thread.
    return Flowable.just("")
        .flatMap(
            new Function<String, Publisher<OrgConfig>>() {
              @Override
              public Publisher<OrgConfig> apply(String s) throws Exception {
                String orgField1 = AccountConfig.getOrgSysId();
                boolean isOpenTest = model.isOpenTest();
                String configVersion = model.getConfigVersion(orgField1, isOpenTest);
                if (!TextUtils.isEmpty(orgField1)) {
                  return ApiClient.getInstance()
                      .create(ApiService.class)
                      .getOrgConfig(
                          ApiConfig.orgConfigPath,
                          orgField1,
                          configVersion,
                          isOpenTest);
                } else {
                  // This error and any request failure become an empty OrgConfig through
                  // onErrorReturnItem below, so the zip in requestConfig always gets an org item.
                  return Flowable.error(new Throwable("不需要获取配置"));

                }
              }
            })
        .subscribeOn(Schedulers.io())
          .onErrorReturnItem(new OrgConfig());
  }

  private Flowable<Boolean> requestConfig() {
    // loadActionMenu is called here, when requestConfig runs, not at subscription; unlike the org
    // stream it has no error fallback, so its failure ends the zip with an error.
    return requestOrgConfig()
        .zipWith(
            model.loadActionMenu(),
            new BiFunction<OrgConfig, EPConfigResponseBean, Boolean>() {
                @Override
                public Boolean apply(OrgConfig config, EPConfigResponseBean epConfigResponseBean) throws Exception {
                    EPConfigBean data = epConfigResponseBean.getData();
                    //保存 menu 配置信息
                    EPConfigStore.INSTANCE.saveConfig(data);
                    //保存 config 配置信息
                 OrgConfig.DataBean orgData = config.getData();
                 // An empty OrgConfig from the fallback has no data, so nothing is cached; saved
                 // configs are keyed by the sysId in the response.
                 if(orgData!=null){
                     model.saveOrgConfig(orgData.getSysId(),new Gson().toJson(orgData),model.isOpenTest());
                 }
                 return Boolean.TRUE;
                }
            });
  }

  public void loadOrgConfig() {
    Disposable subscribe =
        requestConfig()
            .timeout(10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean o) throws Exception {
                    view.onLoginStateChanged(accountProvider.isLogin());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    // Both consumers report the same login state, so the view gets one
                    // onLoginStateChanged call whether or not the configuration loaded.
                    view.onLoginStateChanged(accountProvider.isLogin());
                }
            });
    disposables.add(subscribe);
  }
}
