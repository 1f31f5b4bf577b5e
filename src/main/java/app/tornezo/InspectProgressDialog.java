/*
 * Shows a progress dialog for a multi-item transfer reported through ProgressListener. Dialog
 * creation and every update are posted to the main looper. The text shows item counts that the
 * caller sets, and the bar shows the byte percentage of the current item. Posting through one
 * Handler runs updates in order after the dialog is created.
 */
package app.tornezo;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import app.common2.AppContext;

import com.telrolia.module_tornezo.R;

import dialog.LoadingDialog2;

import net.progress.ProgressListener;

/**
 * 巡检进度弹窗
 */
public class InspectProgressDialog implements ProgressListener {

    public LoadingDialog2 dialog;

    public Handler handler;

    public int progress;
    public int total;

    public InspectProgressDialog(final FragmentManager fragmentManager){
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog = new LoadingDialog2();
                dialog.setTitle(AppContext.getApplication().getString(R.string.progress_dialog_title));
                fragmentManager.beginTransaction().add(dialog, "tag").commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onProgress(long currentBytes, long contentLength, final boolean done) {
        // Byte percentage, e.g. 50 of 200 bytes gives 25; multiplying before dividing keeps
        // precision in long arithmetic.
        final int percent = (int) (currentBytes * 100 / contentLength);
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.setContent("").setProgressText(progress + "/" + total).setProgress(percent);
                // The dialog closes only when the last item, with progress reaching total, reports
                // done.
                if (progress >= total && done) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        });
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setProgress(int progress){
        this.progress = progress;
    }

    public void dismissDialog(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Dismisses directly instead of posting, then drops queued updates so none run after release.
     */
    public void release(){
        dialog.dismissAllowingStateLoss();
        handler.removeCallbacksAndMessages(null);
    }
}
