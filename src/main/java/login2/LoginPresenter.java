package login2;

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
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.WeChatLogin;

import functions.Consumer;

import java.util.List;

import mvppresenter.BasePresenter2;
import va.Schedulers;
import X9.AndroidSchedulers;
import Y9.Disposable;

/**
 * Drives WeChat login through LoginRepository and reports the outcome to LoginView.
 */
public class LoginPresenter extends BasePresenter2<LoginView, LoginRepository> {

    @Override
    public LoginRepository createModel() {
        return new LoginRepository();
    }

    public void bindPhone(String phone) {
        view.showLoading();
        // The view is cast to AppCompatActivity for the error dialogs, so every LoginView used
        // here must be one. The phone is passed as verifyBinding's url argument.
        Disposable disposable = model.verifyBinding(phone, ApiConfig.APP_ID, AppContext.getApplication().getString(R.string.a))
                .c0(Schedulers.b())
                .c(ErrorHandlers.dialogErrors((AppCompatActivity) view))
                .Q()
                .G(AndroidSchedulers.mainThread())
                .X(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean baseHttpBean) throws Exception {
                        view.hideLoading();
                        if (baseHttpBean.isSuccess()) {
                            view.showLoginSuccess();
                        } else {
                            // A response that is not successful must carry a non-null error, or
                            // this line throws.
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
        disposables.a(disposable);
    }


    public void weChatLogin(String url, String startUrl, String appName, String appId) {
        // url, startUrl and appName reach bindWeChat as phone, userNo and openId. The appId sent
        // is always ApiConfig.APP_ID.
        Disposable disposable = model.bindWeChat(url, startUrl, appName, ApiConfig.APP_ID)
                .c0(Schedulers.b())
                .c(ErrorHandlers.dialogErrors((AppCompatActivity) view))
                .Q()
                .G(AndroidSchedulers.mainThread())
                .X(new Consumer<WeChatLogin>() {
                    @Override
                    public void accept(WeChatLogin weChatLogin) throws Exception {
                        if (weChatLogin.isSuccess() && weChatLogin.getData() != null) {
                            WeChatLogin.DataBean dataBean = weChatLogin.getData();
                            // Status "0" inside a successful response counts as a login failure.
                            // getError must then be non-null even though isSuccess is true.
                            if ("0".equals(dataBean.getStatus())) {
                                view.showLoginError();
                                view.showMessage(weChatLogin.getError().getErrorText());
                            } else {
                                view.showToast(AppContext.getApplication().getString(R.string.e));
                                handleLoginData(dataBean);
                            }
                        } else {
                            // On a failed response or missing data, the WeChat type is still saved
                            // and the event tracked before the error is shown.
                            model.saveLoginType();
                            cacheLoginType();
                            view.showLoginError();
                            view.showMessage(weChatLogin.getError().getErrorText());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error takes the same path as a failed response, but without a
                        // server message.
                        model.saveLoginType();
                        cacheLoginType();
                        view.showLoginError();
                        throwable.printStackTrace();
                    }
                });
        disposables.a(disposable);
    }

    /**
     * User, org list and type are saved before branching, because loginWithOrg's success callback
     * reads the list back through getOrgList. The phone is stored encoded, but passed on raw.
     */
    private void handleLoginData(WeChatLogin.DataBean dataBean) {
        model.saveUser(AppContext.encodeId(dataBean.getPhoneNumber()));
        Gson gson = new Gson();
        model.saveOrgList(gson.toJson(dataBean.getOrg()));
        model.saveLoginType();
        // Exactly one org logs in directly. Zero or several orgs show the picker. A null org list
        // throws at size().
        if (dataBean.getOrg().size() == 1) {
            WeChatLogin.DataBean.OrgBean item = dataBean.getOrg().get(0);
            loginWithOrg(dataBean.getPhoneNumber(), item);
        } else {
            view.showOrgList(dataBean.getOrg(), dataBean.getPhoneNumber());
        }
    }

    private void loginWithOrg(String phoneNumber, final WeChatLogin.DataBean.OrgBean item) {
        view.showLoading();
        // The whole org bean is also passed as JSON. An ecReqTokenEnable of 1 means true; any
        // other value means false.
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
                        // Shows the list saved in handleLoginData, which here holds the single
                        // org.
                        view.showOrgList(model.getOrgList(), phoneNumber);
                    }

                    @Override
                    public void onServerError(String s) {
                        view.hideLoading();
                        view.showLoginError();
                    }
                });
        disposables.a(disposable);
    }

    /**
     * The event is handed to ThreadPoolManager instead of run inline. It records
     * LOGIN_TYPE_UNKNOWN, while the stored type is LOGIN_TYPE_WE_CHAT.
     */
    private void cacheLoginType() {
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
    public void logoutPolicy() {
        // Runs the app initializer, then stores the policy consent flag.
        model.acceptPolicy();
    }
}
