/*
 * Shows upload progress as a horizontal bar with a maximum of 100 and a text line below it.
 * setProgress updates both together, and the constructor starts them at 0. The dialog cannot be
 * cancelled with back, so the caller must dismiss it when the upload ends.
 */
package app.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.widget.CommonDialog;

/**
 * The upload's progress in percent while a patrol's track and issues are sent.
 */
public class UploadProgressDialog extends CommonDialog {
    public final ProgressBar progressBar;
    public final TextView percentView;

    public UploadProgressDialog(Context context) {
        super(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        // The horizontal style attribute draws the progress as a filling bar rather than a
        // spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        percentView = new TextView(context);
        layout.addView(progressBar);
        layout.addView(percentView);
        setContentView(layout);
        setCancelable(false);
        setProgress(0);
    }

    /**
     * Expects a percent from 0 to 100. For example, 45 fills about half the bar and the text reads
     * 45%.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        percentView.setText("正在上报 " + progress + "%");
    }
}
