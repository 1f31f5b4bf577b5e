/*
 * Builds RxJava ResultTransformer objects that turn API results and network failures into messages
 * for the user, then show them as a toast or a dialog. Each factory passes ResultTransformer four
 * callbacks: a value mapper that passes a value on or, for BaseHttpBean, turns a failed result
 * into an error; an error mapper that sorts the Throwable by type into a new Throwable carrying a
 * display message; a function yielding EmptyResult; and a Consumer that displays the error. The
 * factories differ in how they treat HttpException and server error codes, and in where the
 * message appears. isNetworkConnected lets the error mappers tell a missing network from an
 * unreachable server.
 */
package app.net.error;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.common2.AppContext;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.MalformedJsonException;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import dialog.MessageDialog;

import app.exception.ChainedException;
import app.exception.MessageException;
import app.exception.SessionExpiredException;

import io.reactivex.Observable;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

/**
 * Holds only static helpers and keeps no state, so each factory call builds a fresh set of
 * anonymous callbacks bound to the Context or activity it was given.
 */
public class ErrorHandlers {

    /**
     * Delegates to showSessionExpiredDialog; the dialogErrors consumer calls this when it receives
     * a SessionExpiredException.
     */
    public static void handleSessionExpired(final AppCompatActivity activity) {
        showSessionExpiredDialog(activity);
    }

    /**
     * Shows the Throwable's message in a MessageDialog, so the message built by an error mapper is
     * the text the user reads.
     */
    public static void showErrorDialog(AppCompatActivity activity, Throwable throwable) {
        showMessageDialog(activity, throwable);
    }

    /**
     * Shows the Throwable's message as a short toast on the given Context.
     */
    public static void showErrorToast(Context context, Throwable throwable) {
        showToast(context, throwable);
    }

    /*
    错误提示，toast消息
     */
    public static <T> ResultTransformer<T> toastErrors(final Context context) {
        // The value mapper never fails here, so T need not be a BaseHttpBean and any value passes
        // on unchanged.
        return new ResultTransformer<>(new Function<T, Observable<T>>() {
            @Override
            public Observable<T> apply(T t) throws Exception {
                return Observable.just(t);
            }
        }, new Function<Throwable, Observable<T>>() {
            @Override
            public Observable<T> apply(Throwable err) throws Exception {
                err.printStackTrace();
                // UnknownHostException and ConnectException both mean the host could not be
                // reached, so network state picks the message: with an active connected network
                // the server is blamed, without one the user is told to check network settings.
                if (err instanceof UnknownHostException ||
                        err instanceof ConnectException) {
                    if (isNetworkConnected(AppContext.getApplication())) {
                        // ChainedException marks a connection-type failure that isConnectionError
                        // later recognises; it is built from err.getCause(), not err itself, so
                        // the original exception is not kept.
                        return Observable.error(new ChainedException("服务器开小差，请稍后重试", err.getCause()));
                    }
                    return Observable.error(new ChainedException("网络连接异常，请检查网络设置", err.getCause()));
                } else if (err instanceof SocketTimeoutException
                        || err instanceof SocketException) {
                    return Observable.error(new ChainedException("服务器忙，请稍后重试", err.getCause()));
                } else if (err instanceof NumberFormatException
                        || err instanceof IllegalArgumentException
                        || err instanceof JsonSyntaxException
                        || err instanceof MalformedJsonException) {
                    // Parsing and argument failures from a bad response all collapse into one
                    // generic no-data message.
                    return Observable.error(new Throwable("没有请求到数据，修复中...", err.getCause()));
                } else if (err instanceof MessageException) {
                    // Copies only the message text, so later code sees a plain Throwable and can
                    // no longer match MessageException by type.
                    return Observable.error(new Throwable(err.getMessage()));
                } else if (err instanceof HttpException) {
                    HttpException exception = (HttpException) err;
                    // token过期，用于外部显示
                    if (exception.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // Only a 401 HttpException leaves this mapper unchanged. Any other status code
                        // becomes the generic message.
                        return Observable.error(exception);
                    } else {
                        return Observable.error(new Throwable("没有请求到数据，修复中...", err.getCause()));
                    }
                } else if (err instanceof SSLHandshakeException) {
                    return Observable.error(new Throwable("连接失败，请尝试其他网络"));
                }
                // Any type not matched above, including a SessionExpiredException, ends up with
                // the unknown-error message.
                return Observable.error(new Throwable("未知错误", err.getCause()));
            }
        }, new Function<Throwable, EmptyResult>() {
            @Override
            public EmptyResult apply(Throwable throwable) throws Exception {
                return new EmptyResult();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                // HttpException errors get no toast; the subscriber handles them.
                if (throwable instanceof HttpException) {
                    return;
                }
                // Every non-HttpException error is shown as a toast on the Context passed to
                // toastErrors.
                showErrorToast(context, throwable);
            }
        });
    }

    /*
    适用于activity错误提示弹窗 消息。
     */
    public static <T extends BaseHttpBean> ResultTransformer<T> dialogErrors(final AppCompatActivity activity) {
        return new ResultTransformer<>(new Function<T, Observable<T>>() {
            @Override
            public Observable<T> apply(T t) throws Exception {
                // A successful bean passes through; a failed one becomes an error so the error
                // mapper and consumer handle it. When isSuccess is false, getError() must be
                // non-null, or the next line throws NullPointerException.
                if (t.isSuccess()) {
                    return Observable.just(t);
                }
                // Error code 21000 is the only server code turned into SessionExpiredException,
                // whose message comes from the activity's string resource, so the consumer can
                // open the session dialog instead of an ordinary one.
                if (t.getError().getErrorCode() == 21000) {
                    return Observable.error(new SessionExpiredException(activity.getString(R.string.h)));
                }

                // Other server failures carry the server's error text inside a MessageException,
                // which the error mapper then turns into a plain Throwable with that text.
                return Observable.error(new MessageException(t.getError().getErrorText()));
            }
        }, new Function<Throwable, Observable<T>>() {
            @Override
            public Observable<T> apply(Throwable err) throws Exception {
                err.printStackTrace();
                if (err instanceof UnknownHostException ||
                        err instanceof ConnectException) {
                    if (isNetworkConnected(AppContext.getApplication())) {
                        return Observable.error(new ChainedException("服务器开小差，请稍后重试", err.getCause()));
                    }
                    return Observable.error(new ChainedException("网络连接异常，请检查网络设置", err.getCause()));
                } else if (err instanceof SocketTimeoutException
                        || err instanceof SocketException) {
                    return Observable.error(new ChainedException("服务器忙，请稍后重试", err.getCause()));
                } else if (err instanceof NumberFormatException
                        || err instanceof IllegalArgumentException
                        || err instanceof JsonSyntaxException
                        || err instanceof MalformedJsonException) {
                    return Observable.error(new Throwable("没有请求到数据，修复中...", err.getCause()));
                } else if (err instanceof MessageException) {
                    return Observable.error(new Throwable(err.getMessage()));
                } else if (err instanceof SessionExpiredException) {
                    // Passed through unchanged so the consumer still sees SessionExpiredException
                    // by type and routes it to handleSessionExpired.
                    return Observable.error(err);
                } else if (err instanceof HttpException) {
                    HttpException exception = (HttpException) err;
                    // token过期，用于外部显示
                    if (exception.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        return Observable.error(exception);
                    } else {
                        // For non-401 HTTP codes the error body is parsed as BaseHttpBean to show
                        // the server's own error text. A null response or body, unparsable JSON or
                        // a missing error object throws inside the try and falls back to the
                        // generic message; for example a 500 whose body is an HTML page fails in
                        // Gson and gives the generic text.
                        try {
                            String resp = exception.response().errorBody().string();
                            BaseHttpBean baseHttpBean = new Gson().fromJson(resp, new TypeToken<BaseHttpBean>() {
                            }.getType());
                            return Observable.error(new Throwable(baseHttpBean.getError().getErrorText()));
                        } catch (Exception e) {
                            return Observable.error(new Throwable("没有请求到数据，修复中...", err.getCause()));
                        }
                    }

                } else if (err instanceof SSLHandshakeException) {
                    return Observable.error(new Throwable("连接失败，请尝试其他网络"));
                }
                return Observable.error(new Throwable("未知错误", err.getCause()));
            }
        }, new Function<Throwable, EmptyResult>() {
            @Override
            public EmptyResult apply(Throwable throwable) throws Exception {
                return new EmptyResult();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // HttpException gets no dialog; the subscriber handles it.
                if (throwable instanceof HttpException) {
                    return;
                }
                // Session expiry gets its own dialog; every other error shows its message in a
                // MessageDialog on the same activity.
                if (throwable instanceof SessionExpiredException) {
                    handleSessionExpired(activity);
                } else {
                    showErrorDialog(activity, throwable);
                }
            }
        });
    }

    /**
     * The same as dialogErrors (WeChat login).
     */
    public static <T extends BaseHttpBean> ResultTransformer<T> compose(final AppCompatActivity activity) {
        return dialogErrors(activity);
    }

    /*
    适用于Application 全局错误提示，toast消息
     */
    public static <T> ResultTransformer<T> toastErrorsFromApp() {
        // Uses the Application from AppContext instead of a caller's Context, so this transformer
        // needs no activity and can be built anywhere.
        return new ResultTransformer<>(new Function<T, Observable<T>>() {
            @Override
            public Observable<T> apply(T t) throws Exception {
                return Observable.just(t);
            }
        }, new Function<Throwable, Observable<T>>() {
            @Override
            public Observable<T> apply(Throwable err) throws Exception {
                err.printStackTrace();
                if (err instanceof UnknownHostException ||
                        err instanceof ConnectException) {
                    if (isNetworkConnected(AppContext.getApplication())) {
                        return Observable.error(new ChainedException("服务器开小差，请稍后重试", err.getCause()));
                    }
                    return Observable.error(new ChainedException("网络连接异常，请检查网络设置", err.getCause()));
                } else if (err instanceof SocketTimeoutException
                        || err instanceof SocketException) {
                    return Observable.error(new ChainedException("服务器忙，请稍后重试", err.getCause()));
                } else if (err instanceof NumberFormatException
                        || err instanceof IllegalArgumentException
                        || err instanceof JsonSyntaxException) {
                    return Observable.error(new Throwable("没有请求到数据，修复中...", err.getCause()));
                } else if (err instanceof MessageException) {
                    return Observable.error(new Throwable(err.getMessage()));
                } else if (err instanceof SessionExpiredException) {
                    return Observable.error(err);
                } else if (err instanceof HttpException) {
                    // Unlike the other variants, every HttpException here becomes the generic message, 401
                    // included.
                    return Observable.error(new Throwable("没有请求到数据，修复中...", err.getCause()));
                } else if (err instanceof SSLHandshakeException) {
                    return Observable.error(new Throwable("连接失败，请尝试其他网络"));
                }
                return Observable.error(new Throwable("未知错误", err.getCause()));
            }
        }, new Function<Throwable, EmptyResult>() {
            @Override
            public EmptyResult apply(Throwable throwable) throws Exception {
                return new EmptyResult();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                // Every error reaching this consumer is toasted on the Application context; unlike
                // the other consumers, HttpException is not skipped.
                showErrorToast(AppContext.getApplication(), throwable);
            }
        });
    }

    /*
    密码修改类错误单独返回，其余错误toast提示。
     */
    public static <T extends BaseHttpBean> ResultTransformer<T> toastErrorsExceptPassword(final Context context) {
        return new ResultTransformer<>(new Function<T, Observable<T>>() {
            @Override
            public Observable<T> apply(T t) throws Exception {
                if (t.isSuccess()) {
                    return Observable.just(t);
                }
                // Unlike dialogErrors, no server code is treated as session expiry here; every
                // failed bean becomes a MessageException with the server text.
                return Observable.error(new MessageException(t.getError().getErrorText()));
            }
        }, new Function<Throwable, Observable<T>>() {
            @Override
            public Observable<T> apply(Throwable err) throws Exception {
                err.printStackTrace();
                if (err instanceof UnknownHostException ||
                        err instanceof ConnectException) {
                    if (isNetworkConnected(AppContext.getApplication())) {
                        return Observable.error(new ChainedException("服务器开小差，请稍后重试", err.getCause()));
                    }
                    return Observable.error(new ChainedException("网络连接异常，请检查网络设置", err.getCause()));
                } else if (err instanceof SocketTimeoutException
                        || err instanceof SocketException) {
                    return Observable.error(new ChainedException("服务器忙，请稍后重试", err.getCause()));
                } else if (err instanceof NumberFormatException
                        || err instanceof IllegalArgumentException
                        || err instanceof JsonSyntaxException
                        || err instanceof MalformedJsonException) {
                    return Observable.error(new Throwable("没有请求到数据，修复中...", err.getCause()));
                } else if (err instanceof MessageException) {
                    return Observable.error(new Throwable(err.getMessage()));
                } else if (err instanceof HttpException) {
                    HttpException exception = (HttpException) err;
                    // token过期，用于外部显示
                    if (exception.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        return Observable.error(exception);
                    } else {
                        try {
                            String resp = exception.response().errorBody().string();
                            BaseHttpBean baseHttpBean = new Gson().fromJson(resp, new TypeToken<BaseHttpBean>() {
                            }.getType());
                            // Codes 16999 and 16998 both mean a password change is required;
                            // status starts as a general label and is narrowed by the exact code,
                            // so 16998 yields the expired-password label and 16999 the
                            // initial-password label.
                            if (baseHttpBean.getError() != null && (baseHttpBean.getError().getErrorCode() == 16999 || baseHttpBean.getError().getErrorCode() == 16998)) {
                                //需要修改密码
                                String status = "修改密码";
                                if (baseHttpBean.getError().getErrorCode() == 16998) {
                                    status = "密码到期修改";
                                } else if (baseHttpBean.getError().getErrorCode() == 16999) {
                                    status = "修改初始密码";
                                }
                                // ApiException carries a type key, the server text and the status
                                // label, so the subscriber can tell the password and
                                // device-verification cases apart; the consumer shows no toast for
                                // it.
                                return Observable.error(new ApiException("modifyPwd", baseHttpBean.getError().getErrorText(), status));
                            } else if (baseHttpBean.getError() != null && baseHttpBean.getError().getErrorCode() == 16006) {
                                // 16006: this device is not yet verified for the account in that org
                                return Observable.error(new ApiException("deviceVerify", baseHttpBean.getError().getErrorText(), "设备验证"));
                            } else {
                                // If getError() is null this throws NullPointerException, which
                                // the catch below turns into the generic message.
                                return Observable.error(new Throwable(baseHttpBean.getError().getErrorText()));
                            }

                        } catch (Exception e) {
                            return Observable.error(new Throwable("没有请求到数据，修复中...", err.getCause()));
                        }
                    }

                } else if (err instanceof SSLHandshakeException) {
                    return Observable.error(new Throwable("连接失败，请尝试其他网络"));
                }
                return Observable.error(new Throwable("未知错误", err.getCause()));
            }
        }, new Function<Throwable, EmptyResult>() {
            @Override
            public EmptyResult apply(Throwable throwable) throws Exception {
                return new EmptyResult();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                // HttpException errors are left to the subscriber; ApiException errors are also
                // not toasted, so only the remaining errors reach the user as toasts.
                if (throwable instanceof HttpException) {
                    return;
                }
                if (!(throwable instanceof ApiException)) {
                    showErrorToast(context, throwable);
                }

            }
        });
    }


    /**
     * True only for ChainedException, which the error mappers build solely for unreachable-host,
     * connection, timeout and socket failures.
     */
    public static boolean isConnectionError(Throwable throwable) {
        if (throwable instanceof ChainedException) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when there is no ConnectivityManager or no active network; otherwise the
     * active network must both report isConnected and be in state CONNECTED.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }


    /**
     * The message comes from throwable.getMessage(), so a Throwable built with no message gives
     * the dialog a null message.
     */
    public static void showMessageDialog(AppCompatActivity activity, Throwable throwable) {

        new MessageDialog().setMessage(throwable.getMessage()).show(activity.getSupportFragmentManager());
    }

    public static void showToast(Context context, Throwable throwable) {
        Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is final so the cancel listener can close the same instance; the cancel button
     * only dismisses it and triggers nothing else.
     */
    public static void showSessionExpiredDialog(final AppCompatActivity activity) {
        final MessageDialog dialog = new MessageDialog();
        dialog.setMessage(activity.getString(R.string.h)).setCancelInfo(activity.getString(R.string.l)).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show(activity.getSupportFragmentManager());
    }
}
