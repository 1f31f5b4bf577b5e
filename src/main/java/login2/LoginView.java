package login2;

import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.WeChatLogin;

import java.util.List;

import app.baseview.BaseView2;

public interface LoginView extends BaseView2 {

    /**
     * phoneNumber is the unencoded number taken from the login response.
     */
    void showOrgList(List<WeChatLogin.DataBean.OrgBean> org, String phoneNumber);

    void showLoginSuccess();

    void showLoginError();

    /**
     * The account has no organisation to log in to.
     */
    void showEmptyView();

    void showAccountList(List<Login.DataBean> accountList);

    /**
     * The org requires this device to be verified before login.
     */
    void showDeviceVerify(Login.DataBean config);

    void showInvalidUrl();

    void showUpdateDialog(UpdateInfo updateInfo);

    void showCodeSent();

    void resetLoginButton();

    void showLoading();

    void hideLoading();

    void showToast(String text);

    void showMessage(String message);
}
