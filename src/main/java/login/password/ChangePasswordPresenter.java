/*
 * Drives the password form. submitPassword routes to updatePassword or changePassword. Each of
 * these shows loading, subscribes to the model request on the IO scheduler, handles results on the
 * Android main thread and records the subscription in the inherited disposables. A request
 * succeeds only when both the response flag and its data flag are true; any other outcome hides
 * loading and shows the server's error text or a fixed fallback message. isPasswordValid checks
 * candidate passwords against passwordPattern.
 */
package login.password;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_login.api.bean.ModifyPwdResultBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import app.base.BasePresenter2;
import retrofit2.HttpException;
import retrofit2.Response;

public class ChangePasswordPresenter extends BasePresenter2<ChangePasswordView, ChangePasswordModel> {
    public final ChangePasswordModel model = new ChangePasswordModel();

    public ChangePasswordModel getModel() {
        return model;
    }

    /**
     * hideLoading is not called on the success path here, so loading stays visible unless
     * onChangeSuccess clears it.
     */
    public final void changePassword(String ebuid, String newPwd, String pwdType) {
        view.showLoading();
        Disposable disposable = getModel().changePwd(ebuid, newPwd, pwdType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ModifyPwdResultBean>() {
            @Override
            public void accept(ModifyPwdResultBean modifyPwdResultBean) throws Exception {
                // The response flag and the payload's own flag must both be true; a null payload
                // counts as a failure.
                if (modifyPwdResultBean.isSuccess() && modifyPwdResultBean.getData() != null && modifyPwdResultBean.getData().isSuccess() == true) {
                    view.onChangeSuccess();
                } else {
                    view.hideLoading();
                    // A null error object or empty error text falls back to the fixed retry
                    // message, so this branch never passes an empty string to showError.
                    String error = modifyPwdResultBean.getError() != null ? modifyPwdResultBean.getError().getErrorText() : "";
                    if (TextUtils.isEmpty(error)) {
                        error = "密码修改失败，请重试！";
                    }
                    view.showError(error);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.hideLoading();
                // Retrofit reports non-2xx responses as HttpException. The error body is parsed as
                // BaseHttpBean so the server's own error text can be shown.
                if (throwable instanceof HttpException) {
                    HttpException ex = (HttpException) throwable;
                    Response<?> error = ex.response();
                    if (error != null) {
                        ResponseBody body = error.errorBody();
                        if (body != null) {
                            // string() consumes the response body, so it can be read only once.
                            String json = body.string();
                            BaseHttpBean errorBean = null;
                            try {
                                // A malformed body leaves errorBean null, which leads to the
                                // fallback message.
                                errorBean = new Gson().fromJson(json, BaseHttpBean.class);
                            } catch (JsonParseException ignored) {
                            }
                            if (errorBean != null && errorBean.getError() != null) {
                                view.showError(errorBean.getError().getErrorText());
                                return;
                            }
                        }
                    }
                }
                // Reached for non-HTTP failures, and for HTTP errors whose body is absent or
                // carries no error object.
                view.showError("密码修改失败，请重试！");
            }
        });
        // Stored with the presenter's other subscriptions so the request can be disposed along
        // with them.
        disposables.add(disposable);
    }

    /**
     * Same flow as changePassword but through the model's updatePwd, and loading is hidden before
     * onUpdateSuccess.
     */
    public final void updatePassword(int epVersion, String ebuid, String tenantId, String cacheKey, String newPwd, String pwdType) {
        view.showLoading();
        Disposable disposable = getModel().updatePwd(epVersion, ebuid, tenantId, cacheKey, newPwd, pwdType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ModifyPwdResultBean>() {
            @Override
            public void accept(ModifyPwdResultBean modifyPwdResultBean) throws Exception {
                if (modifyPwdResultBean.isSuccess() && modifyPwdResultBean.getData() != null && modifyPwdResultBean.getData().isSuccess() == true) {
                    view.hideLoading();
                    view.onUpdateSuccess();
                } else {
                    view.hideLoading();
                    String error = modifyPwdResultBean.getError() != null ? modifyPwdResultBean.getError().getErrorText() : "";
                    if (TextUtils.isEmpty(error)) {
                        error = "密码修改失败，请重试！";
                    }
                    view.showError(error);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.hideLoading();
                if (throwable instanceof HttpException) {
                    HttpException ex = (HttpException) throwable;
                    Response<?> error = ex.response();
                    if (error != null) {
                        ResponseBody body = error.errorBody();
                        if (body != null) {
                            String json = body.string();
                            BaseHttpBean errorBean = null;
                            try {
                                errorBean = new Gson().fromJson(json, BaseHttpBean.class);
                            } catch (JsonParseException ignored) {
                            }
                            if (errorBean != null && errorBean.getError() != null) {
                                view.showError(errorBean.getError().getErrorText());
                                return;
                            }
                        }
                    }
                }
                view.showError("密码修改失败，请重试！");
            }
        });
        disposables.add(disposable);
    }

    /**
     * When isUpdate is false, epVersion, tenantId and cacheKey are ignored.
     */
    public void submitPassword(int epVersion, String ebuid, String tenantId, String cacheKey, String newPwd, String pwdType, boolean isUpdate) {
        if (isUpdate) {
            updatePassword(epVersion, ebuid, tenantId, cacheKey, newPwd, pwdType);
        } else {
            changePassword(ebuid, newPwd, pwdType);
        }
    }

    // 8 to 20 non-blank characters that may not consist of only one or two character kinds.
    public final Pattern passwordPattern = Pattern.compile("^(?![A-Za-z]+$)(?![A-Z\\d]+$)(?![A-Z\\W]+$)(?![a-z\\d]+$)(?![a-z\\W]+$)(?![\\d\\W]+$)\\S{8,20}$");

    /**
     * A null password throws from matcher. For example, "Abcdef12" passes with upper case, lower
     * case and digits; "abcdef12" fails with only lower case and digits; "Abc12!" fails because it
     * is shorter than 8.
     */
    public boolean isPasswordValid(String password) {
        return passwordPattern.matcher(password).matches();
    }
}
