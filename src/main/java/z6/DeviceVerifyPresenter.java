package z6;

import android.os.CountDownTimer;

import com.telrolia.module_login.api.bean.Org;

import app.base.Destroyable;

/**
 * Sends the device-verification code and verifies this device for the org being logged in to.
 */
public class DeviceVerifyPresenter implements Destroyable {
    public static final int COUNTDOWN_SECONDS = 60;
    public static final String VERIFY_UNAVAILABLE = "设备验证服务暂未接入，请使用已绑定的设备登录";

    public DeviceVerifyView view;
    public CountDownTimer countDownTimer;

    public void attachView(DeviceVerifyView view) {
        this.view = view;
    }

    // The code and verification requests are not joined to a server API yet (login is a later
    // issue); until then both end on the view's failure path.
    public void sendVerifyCode(String phone) {
        if (view != null) {
            view.showMessage(VERIFY_UNAVAILABLE);
        }
    }

    public void verifyDevice(String phone, String code, Org.DataBean sysConfig) {
        if (view != null) {
            view.onVerifyFailed();
        }
    }

    /**
     * Counts down on the send button ("60s" ... "1s"), then enables it as "重新发送".
     */
    public void startCountDown() {
        cancelCountDown();
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (view != null) {
                    view.updateSendCodeState((millisUntilFinished + 999) / 1000 + "s", false);
                }
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                if (view != null) {
                    view.updateSendCodeState("重新发送", true);
                }
            }
        };
        countDownTimer.start();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
        view = null;
    }
}
