package app.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.rx.DisposableBag;

import app.baseview.BaseView2;
import app.basemodel.BaseModel2;

/**
 * The field named presenter holds the model. It is created during field initialisation, before
 * subclass constructors run, so createPresenter must not read subclass fields.
 */
public abstract class BasePresenter2<T extends BaseView2, P extends BaseModel2> implements Destroyable {
    public static int maxRetries = 14;
    public T view;
    public Context context;
    public DisposableBag disposables = new DisposableBag();


    public P presenter = createPresenter();
    public abstract P createPresenter();
    public void attachView(BaseView2 view) {
        this.view = (T) view;
        if(view instanceof Activity) {
            this.context = (Context) view;
        } else if(view instanceof Fragment) {
            // Fragment.getContext() returns null when the fragment is not attached. Other view
            // types leave context unchanged.
            this.context = ((Fragment) view).getContext();
        }
    }
    @Override
    public void onDestroy() {
        if(presenter != null) {
            presenter.release();
        }
        disposables.dispose();
        // After this, view is null, so late callbacks must not reach it.
        this.view = null;
    }
}
