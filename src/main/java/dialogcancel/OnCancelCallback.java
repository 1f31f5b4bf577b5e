package dialogcancel;

import android.content.DialogInterface;

/**
 * Called when a dialog is cancelled (back key or outside tap); the dialog is only closed.
 */
public class OnCancelCallback implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
