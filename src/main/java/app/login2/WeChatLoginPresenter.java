/*
 * Drives the login screen from a login code. It asks LoginModel to exchange the code, then takes
 * one of three paths: ask the view to bind an account, log in against the single returned org, or
 * ask the view to pick an org. The request runs on the IO scheduler, and results return on the
 * main thread before any view call. Every subscription is added to the presenter's disposables.
 */
package app.login2;

import androidx.appcompat.app.AppCompatActivity;

import app.codes.StatusCodes;
import app.common2.ApiConfig;
import app.common2.AppContext;
import app.common2.EventTracker;
import app.login.LoginManager;
import app.net.error.ErrorHandlers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.threadpool.ThreadPoolManager;

import io.reactivex.functions.Consumer;

import com.google.gson.Gson;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.WeChatLogin;

import app.base.BasePresenter2;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class WeChatLoginPresenter
    extends BasePresenter2<WeChatLoginView, LoginModel> {




  public void agreePolicy() {
    model.saveAgreePolicy();
  }


  public void loginWithWeChat(String code) {
    // The view must be an AppCompatActivity, because it is cast to one for the shared
    // error-handling transformer. observeOn moves both callbacks to the main thread because they
    // touch the view.
    Disposable disposable =
        model.requestWeChatLogin(
                code,
                ApiConfig.appId
            )
            .subscribeOn(Schedulers.io())
            .compose(ErrorHandlers.<WeChatLogin>compose((AppCompatActivity) view))
            .observeOn(AndroidSchedulers.
                    mainThread())
            .subscribe(
                new Consumer<WeChatLogin>() {
                  @Override
                  public void accept(final WeChatLogin weChatLogin)
                      throws Exception {
                    view.hideLoading();
                    WeChatLogin.DataBean data =
                        weChatLogin.getData();
                    // A status of "0" sends the open id and the original code to the bind-account
                    // screen. Any other status, including null, goes to the login handling.
                    if ("0".equals(data.getStatus())) {
                      view.showBindAccount(
                              data.getInfoData()
                                      .getOpenid(),
                          code);
                    } else {
                      handleLoginResult(data);
                    }

                  }
                }, new Consumer<Throwable>() {
                  @Override
                  public void accept(
                          Throwable throwable)
                      throws Exception {
                    // The error path records the login type and posts a tracking event on a pool
                    // thread. It then clears loading and shows the throwable's message.
                    model.saveLoginType();

                    ThreadPoolManager.getInstance().execute(new Runnable() {
                      @Override
                      public void run() {
                        EventTracker.getInstance()
                                .track(
                                    StatusCodes.STATE_UNKNOWN);
                      }
                    });
                    view.hideLoading();
                    view.showError(
                            throwable.getMessage());

                  }
                });
    disposables.add(disposable);
  }

  /**
   * Stores the phone number in encoded form, the org list as JSON and the login type before
   * choosing a branch. These are saved even when the view must still pick an org.
   */
  private void handleLoginResult(WeChatLogin.DataBean dataBean) {
    // 保存登录用户
    model.saveUser(AppContext.encodeId(dataBean.getPhoneNumber()));
    // 保存机构列表
    model.saveOrgList(new Gson().toJson(dataBean.getOrg()));
    model.saveLoginType();
    // 登录
    if (dataBean.getOrg().size() == 1) {
      // Exactly one org logs in directly. Zero orgs or several orgs both go to org selection.
      WeChatLogin.DataBean.OrgBean orgBean = dataBean.getOrg().get(0);
      loginWithOrg(dataBean.getPhoneNumber(), orgBean);
    } else {
      // 多机构，跳转到机构选择页面
      view.showOrgSelection();
    }
  }

  /**
   * Passes the org's API url, token, password settings, system id and the whole org as JSON to
   * LoginManager. getEcReqTokenEnable becomes true only for 1, so 0 or 2 both give false.
   */
  private void loginWithOrg(String phoneNumber, WeChatLogin.DataBean.OrgBean orgBean) {
    // 使用选定的机构信息进行登录
    view.showLoading();
    Disposable disposable = LoginManager.getInstance().login(
        orgBean.getApiUrl(),
        orgBean.getTokenV(),
        orgBean.getPwdType(),
        phoneNumber,
        orgBean.getUserPwd(),
        orgBean.getSysId(),
        new Gson().toJson(orgBean),
        orgBean.isOpenTest(),
            orgBean.getEcReqTokenEnable() == 1,
            new LoginManager.LoginCallback() {
              // Each callback clears the loading shown above. A failure shows an empty message,
              // while a server error shows the server's text.
              @Override
              public void onFailure() {
                view.hideLoading();
                view.showError("");
              }

              @Override
              public void onSuccess(List<Login.DataBean> dataBeans) {
                view.hideLoading();
                view.showLoginSuccess();
              }

              @Override
              public void onServerError(String msg) {
                view.hideLoading();
                view.showError(msg);
              }
            }
    );
    disposables.add(disposable);
  }

  @Override
  public LoginModel createModel() {
    return new LoginModel();
  }
}
