package recorder;

import android.net.Uri;

/**
 * The states of one voice recording, as AudioRecorderController reports them.
 */
public interface RecorderListener {
    void onShow();

    void onReady();

    void onDismiss();

    void onError();

    void onProgress(int time);

    void onVolumeChanged(int value);

    void onCancelling();

    void onReleaseToCancel();

    void onRecordFinished(Uri uri, int durationMs);
}
