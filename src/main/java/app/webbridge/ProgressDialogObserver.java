package app.webbridge;

import android.view.View;

import androidx.fragment.app.v_2;

import dialog.LoadingDialog2;

import common.AppContext;

import com.telrolia.ecloudbase.R;

import java.lang.ref.WeakReference;

import progress.DownloadProgressListener;

public class ProgressDialogObserver implements DownloadProgressListener {

    public WeakReference<v_2> activityRef;
    public LoadingDialog2 dialog;

    public ProgressDialogObserver(v_2 activity) {
        if (activityRef == null) {
            activityRef = new WeakReference<>(activity);
        } else {
            v_2 oldActivity = activityRef.get();
            if (oldActivity == null || oldActivity != activity) {
                activityRef = new WeakReference<>(activity);
            }
        }
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        v_2 activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (done && dialog != null) {
            dialog.dismiss();
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog2();
        }

        int progress1 = (int) (progress * 100 / total);
        dialog.setTitle(AppContext.getApplication().getString(R.string.expedition_loading_title))
                .setProgress(progress1).setProgressText(progress1 + "%")
                .setCancelText(AppContext.getApplication().getString(R.string.expedition_loading_cancel))
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebBridgeHelper.cancelDownload();
                        dialog.dismiss();
                    }
                }).show(activity);
    }
}
