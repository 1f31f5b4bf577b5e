package app.login.qrcode;

import mvp.view.BaseView;

/**
 * showError can receive a null message when the request itself fails.
 */
public interface QrLoginView extends BaseView {
    void showError(String message);

    /**
     * 登录成功
     */
    void onLoginSuccess(String code);
}
