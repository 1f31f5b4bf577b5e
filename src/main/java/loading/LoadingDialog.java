package loading;

import android.content.Context;
import android.widget.TextView;

import app.widget.CommonDialog;

/**
 * "加载中..." shown while a screen waits for its data.
 */
public class LoadingDialog extends CommonDialog {

    public LoadingDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("加载中...");
        setContentView(text);
        setCanceledOnTouchOutside(false);
    }

    /** Closes the dialog if it is still showing, so that it does not outlive its screen. */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
