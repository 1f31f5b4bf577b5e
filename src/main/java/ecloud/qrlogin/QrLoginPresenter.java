package ecloud.qrlogin;

import app.net.error.ErrorHandlers;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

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
        Disposable disposable = model.confirmLogin(qrcodeId).subscribeOn(Schedulers.io()).compose(ErrorHandlers.<BaseHttpBean>toastErrorsFromApp())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean baseHttpBean) throws Exception {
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

    public void cancelQrLogin(String qrcodeId){
        Disposable disposable = model.cancelLogin(qrcodeId).subscribeOn(Schedulers.io()).compose(ErrorHandlers.<BaseHttpBean>toastErrorsFromApp())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean baseHttpBean) throws Exception {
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
