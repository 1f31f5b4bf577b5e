package login2;

import com.telrolia.module_login.api.bean.WeChatLogin;

import java.util.List;

import mvpview.BaseView2;

public interface LoginView extends BaseView2 {

    /**
     * phoneNumber is the unencoded number taken from the login response.
     */
    void showOrgList(List<WeChatLogin.DataBean.OrgBean> org, String phoneNumber);

    void showLoginSuccess();

    void showLoginError();
}
