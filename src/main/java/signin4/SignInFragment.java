package signin4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.relate.RelateActivity;
import com.telrolia.module_signin.service.LocationService;

import org.json.JSONObject;

import app.config.AppConfig;
import app.map.BaseFragment2;
import loading.LoadingDialog;

/**
 * The "today's patrol" tab of SigninActivity: where the user is, the reach to patrol (picked in
 * RelateActivity and remembered for next time), and the button that starts the patrol. A started
 * patrol opens the patrol screen (InspectActivity) with its local id and reach; a patrol already
 * running today is restored, and one already finished today is shown as such.
 */
public class SignInFragment extends BaseFragment2<SignInPresenter> implements SignInView {
    public static final int REQUEST_RELATE = 201;
    /** The patrol screen, started by name: it is a screen of this module's patrol. */
    public static final String INSPECT_ACTIVITY = "com.telrolia.module_signin.inspect.InspectActivity";

    public TextView reachView;
    public TextView addressView;
    public TextView locationView;
    public TextView stateView;
    public Button startButton;
    public boolean editable = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signin_fragment_signin, container, false);
        reachView = view.findViewById(R.id.signinReach);
        addressView = view.findViewById(R.id.signinAddress);
        locationView = view.findViewById(R.id.signinLocation);
        stateView = view.findViewById(R.id.signinState);
        startButton = view.findViewById(R.id.signinStart);
        reachView.setHint(AppConfig.labels.optString("signin_label_relatehint", "请选择巡查河流"));
        addressView.setText(AppConfig.labels.optString("signin_label_loc_ing", "位置获取中..."));
        startButton.setText(AppConfig.labels.optString("signin_button_entrasubmit", "开始巡河"));
        reachView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    showRelateDialog();
                }
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitInspect(true);
            }
        });
        presenter = new SignInPresenter();
        presenter.attachView(this);
        presenter.loadRiverInfo();
        presenter.requestInspectId();
        // The position that the tab shows, and asks the nearby reaches with, is the module's location service's.
        ContextCompat.startForegroundService(requireContext(), new Intent(requireContext(), LocationService.class));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RELATE && resultCode == Activity.RESULT_OK && data != null) {
            presenter.saveRiverInfo(data.getStringExtra("river_code"), data.getStringExtra("river_name"),
                    data.getStringExtra("reach_code"), data.getStringExtra("reach_name"),
                    data.getStringExtra("areacode"), data.getStringExtra("areaname"),
                    data.getStringExtra("project_type"));
        }
    }

    @Override
    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        if (loadingHelper == null) {
            loadingHelper = new LoadingDialog(getActivity());
        }
        loadingHelper.show();
    }

    @Override
    public void hideLoading() {
        if (loadingHelper != null) {
            loadingHelper.cancel();
        }
    }

    @Override
    public void showAddress(String address) {
        addressView.setText(address);
    }

    /** Opens the patrol screen for the local patrol localId on the chosen reach (reachData). */
    @Override
    public void showRecordCount(long localId, String areaCode, JSONObject reachData) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent().setClassName(getActivity(), INSPECT_ACTIVITY);
        intent.putExtra("local_river_inspect_id", localId);
        intent.putExtra("islocate", true);
        intent.putExtra("areacode", areaCode);
        intent.putExtra("reach_data", reachData.toString());
        startActivity(intent);
    }

    @Override
    public void closeInspectPage() {
        stateView.setText("");
    }

    @Override
    public void resetInspectState() {
        editable = true;
        startButton.setEnabled(true);
        startButton.setText(AppConfig.labels.optString("signin_button_entrasubmit", "开始巡河"));
    }

    /** Asks for the reach: RelateActivity remembers the choice (is_save_choice). */
    @Override
    public void showRelateDialog() {
        Intent intent = new Intent(getActivity(), RelateActivity.class);
        intent.putExtra("is_save_choice", true);
        startActivityForResult(intent, REQUEST_RELATE);
    }

    @Override
    public void moveToLocationWithZoom(double lat, double lng, float zoom) {
        locationView.setText(String.format(java.util.Locale.US, "%.6f,%.6f", lng, lat));
    }

    /** A patrol is running: the button shows it, and a tap opens it again. */
    @Override
    public void showInspectForm() {
        startButton.setText(AppConfig.labels.optString("signin_button_entrasubmit_ing", "巡河中"));
        stateView.setText(AppConfig.labels.optString("signin_label_title_inspect_ing", "巡河中"));
    }

    @Override
    public void showAlreadyInspected() {
        stateView.setText("今日已巡河");
    }

    @Override
    public void showReachName(String reachName) {
        reachView.setText(reachName);
    }

    @Override
    public void refreshInfoView() {
        reachView.setEnabled(editable);
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
