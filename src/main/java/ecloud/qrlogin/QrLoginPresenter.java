/*
 * Lets the view confirm or cancel a scanned QR login: each public method gets the matching request
 * from QrLoginApi and hands it to send, which runs it and reports back to QrLoginView.
 */
package ecloud.qrlogin;

import app.net.error.ErrorHandlers;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import mvppresenter.BasePresenter;

public class QrLoginPresenter extends BasePresenter<QrLoginView, QrLoginApi> {

    @Override
    public QrLoginApi createModel() {
        return new QrLoginApi();
    }

    public void confirmQrLogin(String qrcodeId){
        send(model.confirmLogin(qrcodeId), qrcodeId);
    }

    public void cancelQrLogin(String qrcodeId){
        send(model.cancelLogin(qrcodeId), qrcodeId);
    }

    /** Sends a confirm or cancel and tells the view its result. */
    private void send(Observable<BaseHttpBean> request, String qrcodeId){
        // The call runs on the io scheduler and the callbacks on the main thread, so view methods
        // may touch the UI; the subscription is kept in the shared disposables set.
        Disposable disposable = request.subscribeOn(Schedulers.io()).compose(ErrorHandlers.<BaseHttpBean>toastErrorsFromApp())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean baseHttpBean) throws Exception {
                        // A reply that arrives but is not a success passes the server's error text
                        // to onLoginError; transport failures reach the second consumer and pass
                        // the exception message instead, which can be null.
                        if (baseHttpBean.isSuccess()) {
                            view.onLoginSuccess(qrcodeId);
                        }else {
                            view.onLoginError(baseHttpBean.getError().getErrorText());
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onLoginError(throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);

    }
}
