/*
 * Inspects each HTTP response for signs that the session has ended and, when found, logs the user
 * out and points them to the login screen. intercept peeks at the body as UTF-8 JSON without
 * consuming it and treats HTTP 401 and several body error codes as session-ending. It returns the
 * original response in every case. logoutAndNotify ends the session first, then, on the main
 * thread, shows either a toast or a non-cancelable dialog whose button routes to /login/entry. The
 * dialog field holds the dialog currently shown, so a later notification replaces it instead of
 * stacking.
 */
package app.session;

import dialog.MessageDialog;
import logger.LogFacade;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.common2.AppContext;

import com.didi.drouter.api.DRouter;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class LoginExpiredInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        ResponseBody responseBody = originalResponse.body();
        if (responseBody != null) {
            // Buffers the whole body into the source; for any real body the request just stops at
            // end of stream.
            responseBody.source().request(Long.MAX_VALUE);
            // Reading from a clone leaves the buffered bytes in place, so the caller still
            // receives the full body; UTF-8 is assumed whatever the response charset.
            String bodyString = responseBody.source().getBuffer().clone().readString(StandardCharsets.UTF_8);
            BaseHttpBean bean = null;
            try {
                // A parse failure leaves bean null, which later counts as error code 0 and
                // triggers nothing unless the status is 401.
                bean = AppContext.getGson().fromJson(bodyString, new TypeToken<BaseHttpBean>() {
                }.getType());
            } catch (Exception e) {
                //不是标准的bean
            }


            String path = request.url().encodedPath();
            // A 401 always logs out; the body only chooses the message, with error code 22004
            // switching to the message used for that code below.
            if (originalResponse.code() == 401) {
                // 登录失效
                LogFacade.debugObject("接口:" + path + ",,,token过期");
                String error = AppContext.getApplication().getResources().getString(R.string.j);
                if (bean != null && bean.getError() != null) {
                    if (bean.getError().getErrorCode() == 22004) {
                        error = AppContext.getApplication().getResources().getString(R.string.i);
                    }
                }
                logoutAndNotify(error);
            } else {
                // Example: status 200 with error code 22008 logs out with the same message as a
                // plain 401; code 0 or any unlisted code leaves the session alone.
                int errCode = bean != null && bean.getError() != null ? bean.getError().getErrorCode() : 0;
                if (errCode == 22004) {
                    logoutAndNotify(AppContext.getApplication().getResources().getString(R.string.i));
                } else if (errCode == 22005 ||
                        errCode == 22007 ||
                        errCode == 22008 ||
                        errCode == 22009 ||
                        errCode == 22010
                ) {
                    // 拦截 22005、22007~22010 错误码
                    logoutAndNotify(AppContext.getApplication().getResources().getString(R.string.j));
                }
            }
        }
        return originalResponse;
    }

    /**
     * Dialog currently shown, written on the main thread and cleared by its dismiss listener.
     */
    public MessageDialog dialog;


    /**
     * intercept calls this on the thread running the request, so all UI work below is posted to
     * the main looper; s is the message shown to the user.
     */
    public final void logoutAndNotify(String s) {
        try {
            //退出登录
            IAccountProvider accountProvider = AppContext.getAccountProvider();
            if (accountProvider != null) {
                // Logout happens before any UI check, so the session ends even when no activity is
                // available.
                accountProvider.logout();
            }
            //页面如果为空，返回
            if (BaseApplication.getTopActivity() == null) {
                // With no top activity there is no toast, dialog or navigation.
                return;
            }
            //页面不是 AppCompatActivity 时仅提示
            if(!(BaseApplication.getTopActivity() instanceof AppCompatActivity)){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppContext.getApplication(), s, android.widget.Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            //显示弹窗
            final MessageDialog newDialog = new MessageDialog();
            newDialog.setCancelable(false);
            newDialog.setCanceledOnTouchOutside(false);
            // Clearing the field on dismiss lets the next notification create a fresh dialog
            // without touching this one.
            newDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LoginExpiredInterceptor.this.dialog = null;
                }
            });
            newDialog.setMessage(s)
                    .setButtonText(BaseApplication.getTopActivity().getString(R.string.l))
                    .setButtonColor(ContextCompat.getColor(AppContext.getApplication(), R.color.k))
                    .setButtonListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissAllowingStateLoss();
                            ((com.didi.drouter.router.Request) ((com.didi.drouter.router.Request) DRouter.build("/login/entry")
                                    .putExtra("tokenExpiredLogin", true))
                                    .putExtra("router_start_activity_flags", 268468224))
                                    .start();
                        }
                    });
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The top activity is read again on the main thread because it may have
                    // changed since the post. FragmentActivity is needed for its fragment manager;
                    // other activities skip the dialog and go straight to the login route.
                    Activity topActivity = BaseApplication.getTopActivity();
                    if (topActivity instanceof FragmentActivity) {
                        if (dialog != null) {
                            // The listener is removed first so the old dialog's dismissal, which
                            // may finish later, cannot null the field after it points to the new
                            // dialog.
                            dialog.setOnDismissListener(null);//清空
                            dialog.dismissAllowingStateLoss();
                        }
                        dialog = newDialog;
                        newDialog.show(((FragmentActivity) topActivity).getSupportFragmentManager());
                    } else {
                        ((com.didi.drouter.router.Request) ((com.didi.drouter.router.Request) DRouter.build("/login/entry")
                                .putExtra("tokenExpiredLogin", true))
                                .putExtra("router_start_activity_flags", 268468224))
                                .start();
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures while preparing the notification on the calling thread; the posted
            // runnables run later, outside this try. The fallback is logout plus direct
            // navigation.
            IAccountProvider accountProvider = AppContext.getAccountProvider();
            if (accountProvider != null) {
                accountProvider.logout();
            }
            ((com.didi.drouter.router.Request) ((com.didi.drouter.router.Request) DRouter.build("/login/entry")
                    .putExtra("tokenExpiredLogin", true))
                    .putExtra("router_start_activity_flags", 268468224))
                    .start();
        }

    }
}
