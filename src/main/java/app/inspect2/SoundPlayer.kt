package app.inspect2

import android.media.MediaPlayer
import app.common2.AppContext
import com.telrolia.inspect_for_bralabex.R

/** The tip sound of the clock-in patrol (a clock-in range was entered), looped until stopped. */
object SoundPlayer {

    private var player: MediaPlayer? = null

    fun isPlaying(): Boolean = player != null

    fun play() {
        if (player != null) return
        player = MediaPlayer.create(AppContext.getApplication(), R.raw.clock_in_tip)?.apply {
            isLooping = true
            start()
        }
    }

    fun stop() {
        player?.run {
            stop()
            release()
        }
        player = null
    }
}
