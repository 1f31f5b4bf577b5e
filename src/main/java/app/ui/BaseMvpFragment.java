/*
 * Shows an MVP fragment's loading state with its host activity's loading dialog. When the fragment
 * is detached or the host is another kind of activity, showLoading and hideLoading do nothing.
 */
package app.ui;

import app.base.BasePresenter2;

import com.telrolia.ecloudbase.base.BaseActivity;

/**
 * MVP fragment whose loading state is the host activity's loading dialog.
 */
public abstract class BaseMvpFragment<P extends BasePresenter2> extends app.base.BaseMvpFragment<P> {

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).showLoadingDialog2();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).hideLoadingDialog();
        }
    }
}
