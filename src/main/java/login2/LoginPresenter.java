/*
 * Drives the login screen: each public method starts a request through LoginRepository or
 * LoginManager, runs it on an I/O thread and hands the result back on the main thread to the
 * LoginView. Successful logins save the encoded account and its org list in preferences through
 * the repository, and the view later reads that list back through getOrgList. Each subscription
 * and each LoginManager login is added to the inherited disposables, and smsPhone is the only
 * state the presenter keeps between calls. Methods that attach error dialogs cast the view to
 * AppCompatActivity, so the view must be one.
 */
package login2;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.common2.ApiConfig;
import app.common2.AppContext;
import app.common2.EventTracker;
import app.codes.StatusCodes;
import app.login.LoginManager;
import app.net.error.ErrorHandlers;
import app.threadpool.ThreadPoolManager;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.api.bean.WeChatLogin;

import io.reactivex.functions.Consumer;

import java.util.List;

import app.base.BasePresenter2;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import util.ApkInstaller;

public class LoginPresenter extends BasePresenter2<LoginView, LoginRepository> {

    /**
     * The inherited model field is the repository made here; every data call in this presenter
     * goes through it or through LoginManager.
     */
    @Override
    public LoginRepository createModel() {
        return new LoginRepository();
    }

    public void bindPhone(String phone) {
        // Both consumers below hide the indicator again, so it ends whether the request succeeds
        // or fails.
        view.showLoading();
        // dialogErrors shows failures as dialogs on the activity, and onTerminateDetach drops the
        // stream's references to these anonymous consumers (and so to the presenter) once the
        // stream ends.
        Disposable disposable = model.verifyBinding(phone, ApiConfig.APP_ID, AppContext.getApplication().getString(R.string.a))
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.dialogErrors((AppCompatActivity) view))
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean baseHttpBean) throws Exception {
                        view.hideLoading();
                        // A response only counts as bound when its success flag is set; otherwise
                        // the server's error text appears as a toast.
                        if (baseHttpBean.isSuccess()) {
                            view.showLoginSuccess();
                        } else {
                            view.showToast(baseHttpBean.getError().getErrorText());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                    }
                });
        // Kept so clearLoginCache can cancel the request if the view is done before it answers.
        disposables.add(disposable);
    }


    public void weChatLogin(String url, String startUrl, String appName, String appId) {
        Disposable disposable = model.bindWeChat(url, startUrl, appName, ApiConfig.APP_ID)
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.dialogErrors((AppCompatActivity) view))
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeChatLogin>() {
                    @Override
                    public void accept(WeChatLogin weChatLogin) throws Exception {
                        // Success needs both the flag and a data part; a data status of "0" is
                        // still treated as a failure and shows the same response's error text.
                        if (weChatLogin.isSuccess() && weChatLogin.getData() != null) {
                            WeChatLogin.DataBean dataBean = weChatLogin.getData();
                            // Comparing from the literal side keeps a null status from throwing;
                            // null falls to the success branch.
                            if ("0".equals(dataBean.getStatus())) {
                                view.showLoginError();
                                view.showMessage(weChatLogin.getError().getErrorText());
                            } else {
                                view.showToast(AppContext.getApplication().getString(R.string.e));
                                // The toast comes first, then the account and org list are stored
                                // and the org login or org choice follows.
                                handleLoginData(dataBean);
                            }
                        } else {
                            // Failures still record the login type and log an unknown-login event
                            // before the view shows the error.
                            model.saveLoginType();
                            trackLoginFailure();
                            view.showLoginError();
                            view.showMessage(weChatLogin.getError().getErrorText());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error takes the same path, but there is no response to read a
                        // message from, so only the error state is shown.
                        model.saveLoginType();
                        trackLoginFailure();
                        view.showLoginError();
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Stores the encoded phone, the org list as JSON (read back later by getOrgList) and the login
     * type, then picks the next step by org count: exactly one org logs straight into it, while
     * zero or several orgs go to the view as a list to choose from.
     */
    private void handleLoginData(WeChatLogin.DataBean dataBean) {
        model.saveUser(AppContext.encodeId(dataBean.getPhoneNumber()));
        Gson gson = new Gson();
        model.saveOrgList(gson.toJson(dataBean.getOrg()));
        model.saveLoginType();
        if (dataBean.getOrg().size() == 1) {
            WeChatLogin.DataBean.OrgBean item = dataBean.getOrg().get(0);
            loginWithOrg(dataBean.getPhoneNumber(), item);
        } else {
            view.showOrgList(dataBean.getOrg(), dataBean.getPhoneNumber());
        }
    }

    /**
     * Logs into one org with the phone and the org's stored userPwd; the org also travels as JSON,
     * and ecReqTokenEnable counts as on only when it equals 1 (so 2 gives false).
     */
    private void loginWithOrg(String phoneNumber, final WeChatLogin.DataBean.OrgBean item) {
        view.showLoading();
        Disposable disposable = LoginManager.getInstance().login(item.getApiUrl(),
                item.getTokenV(),
                item.getPwdType(),
                phoneNumber,
                item.getUserPwd(),
                item.getSysId(),
                new Gson().toJson(item),
                item.isOpenTest(),
                item.getEcReqTokenEnable() == 1,
                new LoginManager.LoginCallback() {
                    @Override
                    public void onFailure() {
                        view.hideLoading();
                        view.showLoginError();
                    }

                    @Override
                    public void onSuccess(List<Login.DataBean> dataBeans) {
                        view.hideLoading();
                        // The view gets the org list as saved in preferences, not the callback's
                        // dataBeans.
                        view.showOrgList(model.getOrgList(), phoneNumber);
                    }

                    @Override
                    public void onServerError(String message) {
                        view.hideLoading();
                        view.showLoginError();
                        view.showMessage(message);
                    }
                });
        disposables.add(disposable);
    }

    private void trackLoginFailure() {
        // The event is logged on a pool thread so the main thread does not wait on the tracker.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EventTracker.getInstance().track(StatusCodes.LOGIN_TYPE_UNKNOWN);
            }
        });
    }

    /**
     * 隐私政策
     */
    public void acceptPolicy() {
        // The repository runs the app initializer before storing the agreement flag.
        model.acceptPolicy();
    }
    /**
     * Whether the login page's policy box starts checked: true once a login on this page has
     * stored the agreement (acceptPolicy).
     */
    public boolean isPolicyAccepted() {
        return model.isPolicyAccepted();
    }

    /**
     * The last account that logged in, decoded for the account input; "" when there is none.
     */
    public String getSavedAccount() {
        return model.getSavedUser();
    }

    /**
     * Drops the state of this login attempt (the number an SMS code was sent to and requests
     * still running) once the view has taken the result.
     */
    public void clearLoginCache() {
        smsPhone = null;
        disposables.clear();
    }

    /**
     * Shows the update dialog when the server offers a newer version than the installed one.
     */
    public void checkUpdate(final Context context) {
        // Runs without a loading indicator or error dialog; a failure only prints its trace.
        Disposable disposable = model.fetchUpdateInfo()
                .subscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo updateInfo) throws Exception {
                        // The view may be gone when the answer arrives, so it is checked first;
                        // the status must equal "success" exactly, and the update is offered only
                        // for a strictly higher code (server 12 over installed 11 shows it, 12
                        // over 12 does not).
                        if (view != null && "success".equals(updateInfo.getStatu()) && updateInfo.getResult() != null
                                && updateInfo.getResult().getVersionCode() > ApkInstaller.getVersionCode(context)) {
                            view.showUpdateDialog(updateInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // No update information: the login page stays as it is.
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The phone an SMS login code was last requested for.
     */
    public String smsPhone;

    /**
     * The message loginUnavailable shows after the error state.
     */
    public static final String LOGIN_UNAVAILABLE = "账号登录服务暂未接入，请使用其他登录方式";

    /**
     * Account login: the account's orgs are fetched and saved, then the first org's token is
     * requested with the password (LoginManager). The view gets the saved list: one org goes to
     * the main screen, several to org choice.
     */
    public void loginByPassword(final String account, final String password) {
        view.showLoading();
        // Step one of the password login: fetch the account's orgs on an I/O thread; HTTP errors
        // arrive as HttpException in the error consumer after dialogErrors has shown them.
        Disposable disposable = model.requestOrgList(account)
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.<Org>dialogErrors((AppCompatActivity) view))
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Org>() {
                    @Override
                    public void accept(Org org) throws Exception {
                        List<Org.DataBean> orgs = org.getData();
                        // With no orgs nothing is saved, so the previously saved account and list
                        // stay as they were.
                        if (orgs == null || orgs.isEmpty()) {
                            view.hideLoading();
                            view.showEmptyView();
                            return;
                        }
                        // The account and list are saved before the token request, so they stay
                        // even if the token step fails.
                        model.saveUser(AppContext.encodeId(account));
                        model.saveOrgList(new Gson().toJson(orgs));
                        // Only the first org is tried; the loading indicator stays up until a
                        // LoginManager callback hides it.
                        loginWithPassword(account, password, orgs.get(0));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error dialog was shown by dialogErrors.
                        view.hideLoading();
                        view.showLoginError();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Same call shape as loginWithOrg, but with the password the user typed; on success the
     * callback's accounts go to the view directly.
     */
    private void loginWithPassword(String account, String password, Org.DataBean item) {
        Disposable disposable = LoginManager.getInstance().login(item.getApiUrl(),
                item.getTokenV(),
                item.getPwdType(),
                account,
                password,
                item.getSysId(),
                new Gson().toJson(item),
                item.isOpenTest(),
                item.getEcReqTokenEnable() == 1,
                new LoginManager.LoginCallback() {
                    @Override
                    public void onFailure() {
                        view.hideLoading();
                        view.showLoginError();
                    }

                    @Override
                    public void onSuccess(List<Login.DataBean> dataBeans) {
                        view.hideLoading();
                        view.showAccountList(dataBeans);
                    }

                    @Override
                    public void onServerError(String message) {
                        view.hideLoading();
                        view.showLoginError();
                        view.showMessage(message);
                    }

                    @Override
                    public void onDeviceVerify(Org.DataBean org) {
                        view.hideLoading();
                        // Serialising the org and reading it back as Login.DataBean copies fields
                        // by matching JSON names; fields without a counterpart are dropped.
                        view.showDeviceVerify(new Gson().fromJson(new Gson().toJson(org), Login.DataBean.class));
                    }
                });
        disposables.add(disposable);
    }

    // One-key login tokens are not joined to a server API (the tree names none); such an attempt
    // ends on the view's failure path.

    /**
     * The texted code stands for the password in the token request; the server takes it once.
     */
    public void loginByPhoneCode(String phone, String code) {
        // The phone stands in as the account, so the org list is fetched for the phone and the
        // code is sent where the password would go.
        loginByPassword(phone, code);
    }

    public void loginByToken(String token) {
        // The token is ignored and the view always ends on the unavailable message.
        loginUnavailable();
    }

    /**
     * Texts a login code to the phone; the code input counts down once it is sent. A refusal shows
     * the server's message and lets the user ask again.
     */
    public void sendSmsCode(String phone) {
        // Stored before sending, so it holds the number even when the request fails.
        smsPhone = phone;
        Disposable disposable = model.sendSmsCode(phone)
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.<BaseHttpBean>dialogErrors((AppCompatActivity) view))
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean bean) throws Exception {
                        // Any response that reaches this consumer starts the countdown.
                        view.showCodeSent();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // dialogErrors has already shown the failure; re-enabling the button lets
                        // the user ask for a code again.
                        view.resetLoginButton();
                    }
                });
        disposables.add(disposable);
    }

    private void loginUnavailable() {
        // The error state is set before the message is shown.
        view.showLoginError();
        view.showMessage(LOGIN_UNAVAILABLE);
    }
}
