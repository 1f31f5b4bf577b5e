/*
 * Screen operations the sign-in presenter drives: map position, address, reach name, record count,
 * form state and relate dialog.
 */
package signin4;

import signinview.SigninBaseView;

import org.json.JSONObject;

public interface SignInView extends SigninBaseView {

    void showAddress(String address);

    /**
     * mapper is the selected reach as JSON, built by buildInfoJson.
     */
    void showRecordCount(long count, String areaCode, JSONObject mapper);

    void closeInspectPage();

    void resetInspectState();

    void showRelateDialog();

    void moveToLocationWithZoom(double lat, double lng, float zoom);

    void showInspectForm();

    void showAlreadyInspected();

    void showReachName(String reachingName);

    void refreshInfoView();

    void setEditable(boolean editable);
}
