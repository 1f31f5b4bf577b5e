/*
 * Drives the verification screen through DeviceVerifyView; its only state is the view, the
 * countdown timer and the running requests. sendVerifyCode and verifyDevice decode the stored
 * phone, run their request on an IO thread and report on the main thread. A verified device leads
 * straight to login with the first org returned. attachView must come first for results to reach
 * the screen. onDestroy stops the timer, disposes all requests and drops the view, and each
 * callback checks the view, so later results are dropped.
 */
package z6;

import android.os.CountDownTimer;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.Org;

import java.util.List;

import app.base.Destroyable;
import app.common2.AppContext;
import app.login.LoginManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import login2.LoginRepository;

/**
 * Sends the device-verification code and verifies this device for the org being logged in to.
 */
public class DeviceVerifyPresenter implements Destroyable {
    /**
     * Length of the resend countdown in seconds; startCountDown turns it into a 60 000 ms timer
     * that ticks every second.
     */
    public static final int COUNTDOWN_SECONDS = 60;
    /**
     * Null until attachView and after onDestroy.
     */
    public DeviceVerifyView view;
    public CountDownTimer countDownTimer;
    public final LoginRepository model = new LoginRepository();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(DeviceVerifyView view) {
        this.view = view;
    }

    /**
     * Texts a code to the org's phone (held encoded); once it is sent the button counts down.
     */
    public void sendVerifyCode(String phone) {
        // A successful send only calls onCodeSent; the countdown begins when startCountDown is
        // called.
        disposables.add(model.sendSmsCode(AppContext.decodeId(phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean bean) throws Exception {
                        if (view == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            view.onCodeSent();
                        } else {
                            // A refused send shows the server's error text, while a thrown error
                            // shows the fixed retry message below.
                            view.showMessage(bean.getError().getErrorText());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.showMessage("验证码发送失败，请重试！");
                        }
                    }
                }));
    }

    /**
     * Verifies this device with the code, then logs in to the org with the one-time password that
     * the server hands back.
     */
    public void verifyDevice(final String phone, String code, Org.DataBean sysConfig) {
        // sysConfig must be non-null; its sys ID is sent along with the decoded phone and the
        // code.
        disposables.add(model.verifyDevice(AppContext.decodeId(phone), code, sysConfig.getSysId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Org>() {
                    @Override
                    public void accept(Org org) throws Exception {
                        if (view == null) {
                            return;
                        }
                        // A failed response, null data or an empty list all count as a failed
                        // verification; only the first org in the list is used.
                        if (!org.isSuccess() || org.getData() == null || org.getData().isEmpty()) {
                            view.onVerifyFailed();
                            return;
                        }
                        // login gets the decoded phone, the same value that was sent for
                        // verification.
                        login(AppContext.decodeId(phone), org.getData().get(0));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.onVerifyFailed();
                        }
                    }
                }));
    }

    private void login(String phone, Org.DataBean item) {
        // The org item supplies the API URL, token, password type, password and sys ID, and is
        // also passed whole as JSON; an ecReqTokenEnable of 1 gives true, and any other value
        // gives false.
        disposables.add(LoginManager.getInstance().login(item.getApiUrl(), item.getTokenV(), item.getPwdType(), phone,
                item.getUserPwd(), item.getSysId(), new Gson().toJson(item), item.isOpenTest(), item.getEcReqTokenEnable() == 1,
                new LoginManager.LoginCallback() {
                    @Override
                    public void onFailure() {
                        if (view != null) {
                            view.onLoginAfterModifyFailed();
                        }
                    }

                    @Override
                    public void onSuccess(List<Login.DataBean> dataBeans) {
                        if (view != null) {
                            view.onLoginSuccess(dataBeans);
                        }
                    }

                    @Override
                    public void onServerError(String message) {
                        // A server error is handled as a plain failure, and its message is not
                        // shown.
                        onFailure();
                    }
                }));
    }

    /**
     * Counts down on the send button ("60s" ... "1s"), then enables it as "重新发送".
     */
    public void startCountDown() {
        // Cancelling first means a second call restarts from 60 instead of running two timers.
        cancelCountDown();
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (view != null) {
                    // Rounds up to whole seconds: 59 980 ms left shows "60s" and 1 200 ms shows
                    // "2s"; the button stays disabled meanwhile.
                    view.updateSendCodeState((millisUntilFinished + 999) / 1000 + "s", false);
                }
            }

            @Override
            public void onFinish() {
                // Cleared so that a cancelCountDown after the end is a no-op.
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
        // Stops the timer and disposes the requests before dropping the view.
        cancelCountDown();
        disposables.clear();
        view = null;
    }
}
