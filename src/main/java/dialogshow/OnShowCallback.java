package dialogshow;

import android.content.DialogInterface;

/**
 * Called when a dialog is shown; the dialog needs nothing more at that point.
 */
public class OnShowCallback implements DialogInterface.OnShowListener {
    @Override
    public void onShow(DialogInterface dialog) {
    }
}
