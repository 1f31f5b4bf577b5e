package mvpview;

/**
 * A presenter's view that shows a loading state while it loads.
 */
public interface BaseView2 extends app.baseview.BaseView2 {
    void showLoading();

    void hideLoading();
}
