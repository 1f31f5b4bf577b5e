/*
 * Shows download progress in a cancellable loading dialog on a weakly held activity. Each
 * onProgress call turns bytes into a percent, creates the dialog on first use and reuses it
 * afterwards, and dismisses it when the download reports done. The cancel button calls
 * WebBridgeHelper.cancelDownload to dispose the running download and then closes the dialog.
 */
package app.webbridge;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import dialog.LoadingDialog2;

import app.common2.AppContext;

import com.telrolia.ecloudbase.R;

import java.lang.ref.WeakReference;

import download.DownloadProgressListener;

public class ProgressDialogObserver implements DownloadProgressListener {

    /**
     * Weak so the observer does not keep an activity alive after it is gone.
     */
    public WeakReference<FragmentActivity> activityRef;
    public LoadingDialog2 dialog;

    public ProgressDialogObserver(FragmentActivity activity) {
        if (activityRef == null) {
            activityRef = new WeakReference<>(activity);
        } else {
            FragmentActivity oldActivity = activityRef.get();
            if (oldActivity == null || oldActivity != activity) {
                activityRef = new WeakReference<>(activity);
            }
        }
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        FragmentActivity activity = activityRef.get();
        // Once the activity has been collected, progress updates are dropped and no dialog is
        // touched.
        if (activity == null) {
            return;
        }
        // On completion only an existing dialog is dismissed; no final progress text is shown.
        if (done) {
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog2();
        }

        // Multiplication happens in long before the cast, e.g. progress 512 of total 2048 gives
        // 51200 / 2048 = 25.
        int percent = (int) (progress * 100 / total);
        dialog.setTitle(AppContext.getApplication().getString(R.string.expedition_loading_title))
                .setProgress(percent).setProgressText(percent + "%")
                .setCancelText(AppContext.getApplication().getString(R.string.expedition_loading_cancel))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disposes the shared download subscription held by WebBridgeHelper.
                        WebBridgeHelper.cancelDownload();
                        dialog.dismiss();
                    }
                }).show(activity.getSupportFragmentManager());
    }
}
