package login.password;

import view.BaseView2;

public interface ChangePasswordView extends BaseView2 {
    void onUpdateSuccess();

    void showError(String msg);

    void onChangeSuccess();
}
