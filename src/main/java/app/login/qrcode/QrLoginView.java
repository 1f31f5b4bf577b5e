/*
 * Callbacks the QR login presenter drives: progress on and off, an error text, and success with
 * the code.
 */
package app.login.qrcode;

import app.baseview.BaseView2;

public interface QrLoginView extends BaseView2 {
    void showProgress();

    void hideProgress();

    void showError(String message);

    /**
     * 登录成功
     */
    void onLoginSuccess(String code);
}
