/*
 * Runs the model's two login state requests on an io thread and reports to the QrLoginView on the
 * main thread. Each method shows progress first, and both the success and error paths hide it
 * again. A successful response calls onLoginSuccess with the same code; an unsuccessful one or a
 * throwable shows an error text. Each subscription goes into the inherited disposables collection
 * instead of being dropped.
 */
package app.login.qrcode;

import io.reactivex.disposables.Disposable;

import app.net.error.ErrorHandlers;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.base.BasePresenter2;

import io.reactivex.schedulers.Schedulers;

public class QrLoginPresenter extends BasePresenter2<QrLoginView, QrLoginModel> {
    @Override
    public QrLoginModel createModel() {
        return new QrLoginModel();
    }


    public void confirmLogin(final String qrcodeId) {
        view.showProgress();
        Disposable disposable = model.changeLoginState(qrcodeId)
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.<BaseHttpBean>toastErrorsFromApp())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseHttpBean>() {
                       @Override
                       public void accept(BaseHttpBean bean) throws Exception {
                           view.hideProgress();
                           // A response can arrive and still fail; in that case its error text is
                           // shown instead of the success callback.
                           if (bean.isSuccess()) {
                               // The view is handed back the id passed in, not anything read from
                               // the response.
                               view.onLoginSuccess(qrcodeId);
                           } else {
                               view.showError(bean.getError().getErrorText());
                           }
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.hideProgress();
                                view.showError(throwable.getMessage());
                                // Only this path prints the stack trace; the error path in
                                // answerWebLogin shows the message without printing it.
                                throwable.printStackTrace();
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Sends the answer of the confirm page; on success the view closes with the code.
     */
    public void answerWebLogin(final String qrcodeId, boolean confirm) {
        view.showProgress();
        // Same flow as confirmLogin, but the model posts state 6 to confirm or 3 to cancel.
        disposables.add(model.answerWebLogin(qrcodeId, confirm)
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.<BaseHttpBean>toastErrorsFromApp())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    view.hideProgress();
                    if (bean.isSuccess()) {
                        view.onLoginSuccess(qrcodeId);
                    } else {
                        view.showError(bean.getError().getErrorText());
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.showError(throwable.getMessage());
                }));
    }
}
