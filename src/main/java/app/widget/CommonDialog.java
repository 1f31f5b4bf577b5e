package app.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog that its owner releases when it is destroyed.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    /** Closes the dialog if it is still showing, so that it does not outlive its activity. */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
