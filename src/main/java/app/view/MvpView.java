package app.view;

import app.baseview.BaseView2;

/**
 * A presenter's view that shows a loading state while it loads and can be called back.
 */
public interface MvpView extends BaseView2 {
    void showLoading();

    void hideLoading();

    void onCallback();
}
