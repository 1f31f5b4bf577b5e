package signin5;

import android.net.Uri;

import java.io.File;

/**
 * One voice record: the recorded file and its length in milliseconds.
 */
public class AudioRecord {
    public final Uri uri;
    public final int duration;

    public AudioRecord(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public File getFile() {
        return new File(uri.getPath());
    }
}
