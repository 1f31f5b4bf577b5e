/*
 * Callbacks the password presenter invokes on the main thread for progress, errors, and change or
 * update success.
 */
package login.password;

import app.baseview.BaseView2;

public interface ChangePasswordView extends BaseView2 {
    void onUpdateSuccess();

    void showError(String msg);

    void onChangeSuccess();

    void showLoading();

    void hideLoading();
}
