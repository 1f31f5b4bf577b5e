package recorder;

import android.media.MediaPlayer;
import android.net.Uri;

/**
 * The one voice player of the sign-in screens: plays a record, and is stopped, reset or released
 * when a screen opens another or closes.
 */
public class SigninSession {
    private static final SigninSession INSTANCE = new SigninSession();
    public MediaPlayer player;

    public static SigninSession getInstance() {
        return INSTANCE;
    }

    public void play(Uri uri) {
        reset();
        try {
            player = new MediaPlayer();
            player.setDataSource(uri.getPath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public void reset() {
        stop();
        release();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
