/*
 * Shows a single padded line of fixed text as the whole dialog. Back cannot cancel it, so the code
 * that starts the upload must dismiss it.
 */
package app.dialog;

import android.content.Context;
import android.widget.TextView;

import app.widget.CommonDialog;

/**
 * "正在上报..." shown while a patrol's data is sent.
 */
public class UploadingDialog extends CommonDialog {

    public UploadingDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("正在上报...");
        setContentView(text);
        setCancelable(false);
    }
}
