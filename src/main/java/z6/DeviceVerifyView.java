package z6;

import com.telrolia.module_login.api.bean.Login;

import java.util.List;

/**
 * The device-verification screen, as DeviceVerifyPresenter drives it.
 */
public interface DeviceVerifyView {

    void showMessage(String msg);

    /**
     * The verification code was sent; the send button starts its countdown.
     */
    void onCodeSent();

    void updateSendCodeState(String btn, boolean enable);

    void onVerifyFailed();

    void onLoginSuccess(List<Login.DataBean> loginList);

    /**
     * The device was verified but the login after it failed.
     */
    void onLoginAfterModifyFailed();
}
