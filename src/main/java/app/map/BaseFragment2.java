/*
 * Base fragment that holds a presenter, a loading dialog and ConfirmDialog fields for messages,
 * confirmations and alerts. Subclasses assign presenter and loadingHelper. showMessage reuses one
 * dialog across calls, while showAlertDialog builds a new dialog each time. onDestroyView tells
 * the presenter to tear down, then releases each dialog that exists.
 */
package app.map;

import androidx.fragment.app.Fragment;

import app.base.Destroyable;

import com.telrolia.module_signin.R;

import app.util.DimensionUtils;
import loading.LoadingDialog;
import dialogcancel.OnCancelCallback;
import dialogshow.OnShowCallback;
import dialoglistener.OnDialogButtonClickListener;
import app.dialog.ConfirmDialog;

public abstract class BaseFragment2<T extends Destroyable> extends Fragment {
  public T presenter;

  public LoadingDialog loadingHelper;
  /**
   * 消息提示弹框
   */
  public ConfirmDialog messageDialog = null;

  public ConfirmDialog confirmDialog = null;

  /**
   * 警告弹框
   */
  public ConfirmDialog alertDialog = null;

  /**
   * 显示提示信息
   *
   * @param text 提示信息
   */
  public void showMessage(String text) {
    // Returns without showing anything when the fragment has no activity or the activity is
    // finishing, because the dialog is built on that activity.
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    // Created on first use and reused, so later calls only replace the message text.
    if (messageDialog == null) {
      messageDialog = new ConfirmDialog(getActivity());
    }
    messageDialog.setCancelable(false)
        .setMessage(text)
        .setStyle(1)
        .setButtons("确定")
        .setCancelCallback(new OnCancelCallback())
        .setShowCallback(new OnShowCallback())
        .show();
    // The single button only dismisses the dialog, keeping the instance for reuse. The listener is
    // attached after show().
    messageDialog.setButtonClickListeners(new OnDialogButtonClickListener() {
      @Override
      public void onClick() {
        messageDialog.dismiss();
      }
    });
  }

  /**
   * 显示警告
   *
   * @param text 警告
   */
  public void showAlertDialog(String text) {
    // Any previous alert is released and a new one built, so only the latest alert instance is
    // kept.
    if (alertDialog != null) {
      alertDialog.release();
    }
    alertDialog = new ConfirmDialog(
        getActivity());
    alertDialog.setStyle(2)
        .setCancelable(false)
        .setMessage(text)
        .setButtons(getString(R.string.c),
            getString(R.string.e))
        .setCancelCallback(new OnCancelCallback())
        .setShowCallback(new OnShowCallback())
        .show();

    // The first button dismisses. The second cancels and also hides the host activity's soft
    // keyboard.
    alertDialog.setButtonClickListeners(new OnDialogButtonClickListener() {
      @Override
      public void onClick() {
        alertDialog.dismiss();
      }
    }, new OnDialogButtonClickListener() {
      @Override
      public void onClick() {
        alertDialog.cancel();
        // 关闭软键盘
        DimensionUtils.hideSoftInput(BaseFragment2.this.getActivity());
      }
    });

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Presenter teardown runs first, then each non-null dialog and the loading helper are
    // released.
    if (presenter != null) {
      presenter.onDestroy();
    }
    if (messageDialog != null) {
      messageDialog.release();
    }
    if (confirmDialog != null) {
      confirmDialog.release();
    }
    if (loadingHelper != null) {
      loadingHelper.release();
    }
    if (alertDialog != null) {
      alertDialog.release();
    }
  }
}
