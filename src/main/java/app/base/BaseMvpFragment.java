package app.base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.baseview.BaseView2;

/**
 * Fragment that holds a BasePresenter2 (the subclass creates and attaches it) and destroys it with
 * the fragment; messages are shown as toasts.
 */
public abstract class BaseMvpFragment<P extends BasePresenter2> extends Fragment implements BaseView2 {
    public P presenter;

    public void showToast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String text) {
        showToast(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
