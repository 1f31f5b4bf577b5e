package signinview;

/**
 * A sign-in screen driven by a presenter: it shows messages and a loading state.
 */
public interface SigninBaseView extends mvpview.BaseView2 {
    void showToast(String msg);
}
