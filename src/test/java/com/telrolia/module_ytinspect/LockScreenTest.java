/*
 * Three independent Robolectric checks. The first registers LockScreenBroadcastReceiver by hand
 * and feeds it screen broadcasts while idling the main looper. The second starts
 * PlayMuteSoundService and reads its private MediaPlayer by reflection. The third reads the static
 * cursor-window size set at start-up. No state is shared between the tests.
 */
package com.telrolia.module_ytinspect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;

import com.telrolia.ecloud.AppStart;
import com.telrolia.module_ytinspect.broadcast.LockScreenBroadcastReceiver;
import com.telrolia.module_ytinspect.lock.LockActivity;
import com.telrolia.module_ytinspect.service.PlayMuteSoundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import event.EventMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * While a patrol runs, turning the screen off shows LockActivity over the lock screen and
 * turning it on closes it; PlayMuteSoundService loops a silent clip until the patrol's location
 * stops.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void showsTheLockScreenWhileTheScreenIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        LockScreenBroadcastReceiver receiver = new LockScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered at runtime; Android sends screen on and off broadcasts only to receivers
        // registered this way.
        app.registerReceiver(receiver, filter);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // sendBroadcast only queues the intent. Idling the main looper delivers it before the
        // started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), shown.getComponent().getClassName());

        // The lock screen is really launched so that the screen-on broadcast has a live activity
        // to finish.
        Activity lock = AppStart.start(LockActivity.class, shown);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void playsSilenceUntilTheLocationStops() throws Exception {
        // Gives every source a 1000 ms duration so ShadowMediaPlayer can prepare the service's
        // silent clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        PlayMuteSoundService service = Robolectric.buildService(PlayMuteSoundService.class).create().startCommand(0, 1).get();
        Field f = PlayMuteSoundService.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        MediaPlayer player = (MediaPlayer) f.get(service);
        // Waits up to about 2 s (200 × 10 ms), because playback may begin only after the player
        // has been prepared.
        for (int i = 0; i < 200 && !player.isPlaying(); i++) {
            Thread.sleep(10);
        }
        assertTrue(player.isPlaying() && player.isLooping());

        // isStoppedBySelf is checked straight after the post, with no waiting, so the stop must
        // happen during the post itself.
        EventMessage.post(new EventMessage("ytInspect_op_stop_location"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The module's initializer runs at start-up (androidx.startup): the cursor window is raised to 50 MB. */
    @Test
    public void initialisesAtStartUp() throws Exception {
        // A private static field read by reflection. The expected 50 * 1024 * 1024 is 52,428,800
        // bytes.
        Field size = android.database.CursorWindow.class.getDeclaredField("sCursorWindowSize");
        size.setAccessible(true);
        assertEquals(50 * 1024 * 1024, size.getInt(null));
    }
}
