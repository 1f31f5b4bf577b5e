package signin3;

import app.baseview.BaseView2;

public interface SigninView extends BaseView2 {

    /**
     * Shown when the sign-in config requires GPS and it is off.
     */
    public void showGpsDialog();

    /**
     * Called on the main thread when the unfinished-task check resolves true.
     */
    public void onAutoFinished();
}
