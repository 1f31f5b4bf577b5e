package recorder;

import android.content.Context;

/**
 * Settings of the voice recorder (longest record in seconds, folder of the files) and the listener
 * that the recording reports to. The microphone is the host's: the host's recorder reports each
 * finished file to {@link #listener}.
 */
public class AudioRecorderController {
    private static AudioRecorderController instance;
    public final Context context;
    public int maxDuration;
    public String filePath;
    public RecorderListener listener;

    private AudioRecorderController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioRecorderController with(Context context) {
        if (instance == null) {
            instance = new AudioRecorderController(context);
        }
        return instance;
    }

    public AudioRecorderController setMaxDuration(int seconds) {
        maxDuration = seconds;
        return this;
    }

    public AudioRecorderController setFilePath(String path) {
        filePath = path;
        return this;
    }

    public AudioRecorderController setRecorderListener(RecorderListener listener) {
        this.listener = listener;
        return this;
    }
}
