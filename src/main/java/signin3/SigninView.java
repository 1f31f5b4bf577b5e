/*
 * Adds callbacks for a GPS prompt and for auto-finished work to the base sign-in view.
 */
package signin3;

import signinview.SigninBaseView;

public interface SigninView extends SigninBaseView {

    public void showGpsDialog();

    public void onAutoFinished();
}
