package confirmlistener;

import android.content.DialogInterface;

/**
 * Called when the web page's confirm dialog is cancelled; the dialog is only closed (the page's
 * answer comes from its buttons).
 */
public class ConfirmDismissListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
