package scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import listener.ScanListener;

/**
 * Stand-in for the camera QR scanner (Huawei HMS ScanKit, not served here): the camera is a
 * device, so this fragment shows no preview; whoever plays the camera hands the decoded text to
 * onDecoded, which passes it on to the callback activity as the scanner would.
 */
public class ScanFragment extends Fragment {
    public ScanListener callback;

    public void setCallbackActivity(ScanListener callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("将二维码放入框内，即可自动扫描");
        return view;
    }

    /** The text that the scanner decoded. */
    public void onDecoded(String text) {
        if (callback != null) {
            callback.onScanResult(text);
        }
    }
}
