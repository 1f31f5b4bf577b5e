/*
 * Screen contract the login presenter drives: loading state, bind-account, org selection, success
 * and error display.
 */
package app.login2;

import app.baseview.BaseView2;

public interface WeChatLoginView extends BaseView2 {
    void showBindAccount(String openId, String appId);

    void showOrgSelection();
    void showLoginSuccess();
    void showError(String msg);

    void showLoading();

    void hideLoading();
}
