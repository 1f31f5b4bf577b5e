package alertlistener;

import android.content.DialogInterface;

/**
 * Called when the web page's alert dialog is cancelled; the dialog is only closed.
 */
public class AlertDismissListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
