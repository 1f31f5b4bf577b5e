/*
 * Callbacks for the outcome of a QR login confirm or cancel.
 */
package ecloud.qrlogin;

import mvpview.BaseView;

public interface QrLoginView extends BaseView {

    void onLoginSuccess(String qrcodeId);

    void onLoginError(String error);
}
