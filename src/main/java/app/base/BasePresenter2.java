/*
 * Base for presenters that hold a view, its Context, a model and a set of Rx subscriptions. The
 * model is built once while the presenter is constructed, by calling createPresenter, which by
 * default defers to createModel. attachView must run before any work that touches the view or
 * context. onDestroy releases the model, cancels every tracked subscription and drops the view.
 */
package app.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

import app.baseview.BaseView2;
import app.basemodel.BaseModel2;

public abstract class BasePresenter2<T extends BaseView2, P extends BaseModel2> implements Destroyable {
    public static int maxRetries = 14;
    public T view;
    public Context context;
    public CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Runs inside the superclass constructor, before subclass fields are initialised, so an
     * overriding createModel or createPresenter must not read subclass fields.
     */
    public P presenter = createPresenter();
    // The same model under the name that createModel subclasses use.
    public P model = presenter;

    // Subclasses override either createPresenter or createModel.
    public P createPresenter() {
        return createModel();
    }

    public P createModel() {
        return null;
    }
    public void attachView(BaseView2 view) {
        this.view = (T) view;
        // A view that is neither an Activity nor a Fragment leaves context unchanged.
        if(view instanceof Activity) {
            this.context = (Context) view;
        } else if(view instanceof Fragment) {
            this.context = ((Fragment) view).getContext();
        }
    }
    @Override
    public void onDestroy() {
        if(presenter != null) {
            presenter.release();
        }
        // Once the composite is disposed, anything added to it later is disposed at once, so this
        // presenter should not be reused after onDestroy.
        disposables.dispose();
        this.view = null;
    }
}
