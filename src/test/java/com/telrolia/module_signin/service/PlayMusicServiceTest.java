package com.telrolia.module_signin.service;

import android.media.MediaPlayer;

import event.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import com.telrolia.ecloud.AppStart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keep the patrol running: PlayMusicService loops the silent track while it runs, ignores
 * other events, and stops itself on MSG_STOP_LOCATION; once destroyed it no longer listens.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayMusicServiceTest {

    @Test
    public void loopsUntilStopLocation() throws Exception {
        // The host's media player: the track's length, as the device would read it from res/raw.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<PlayMusicService> controller = Robolectric.buildService(PlayMusicService.class).create().startCommand(0, 1);
        PlayMusicService service = controller.get();
        MediaPlayer player = service.player;
        for (int i = 0; i < 50 && !player.isPlaying(); i++) {
            Thread.sleep(20);
        }
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        EventMessage.post(new EventMessage("MSG_TIME_CHANGE"));
        AppStart.idle(Duration.ofMillis(50));
        assertFalse(shadowOf(service).isStoppedBySelf());

        EventMessage.post(new EventMessage("MSG_STOP_LOCATION"));
        AppStart.idle(Duration.ofMillis(50));
        assertTrue(shadowOf(service).isStoppedBySelf());

        controller.destroy();
        assertFalse(player.isPlaying());
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(service));
    }
}
