/*
 * Plays a bundled mute clip on a loop from creation until the service is destroyed. It stops
 * itself when the stop-location event arrives on the event bus. The location service starts it,
 * and also stops it explicitly when that service is destroyed.
 */
package com.telrolia.module_tornezo.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.telrolia.module_tornezo.R;

import event.EventMessage;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 循环播放静音音频
 */
public class PlayMuteSoundService extends Service {
    private MediaPlayer player;

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override public void onCreate() {
        super.onCreate();
        EventMessage.register(this);
        // MediaPlayer.create returns null when the clip cannot be prepared; every use of the
        // player checks for null, so the service then runs silently.
        player = MediaPlayer.create(getApplicationContext(), R.raw.mute);
        if (player != null) {
            player.setLooping(true);
        }
        startMute();
    }

    private void startMute() {
        if (player != null) {
            player.start();
        }
    }

    private void stopMute() {
        if (player != null) {
            player.stop();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Unregistered before the player is released, so no later event handler runs on the
        // instance being destroyed.
        EventMessage.unregister(this);
        stopMute();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @SuppressWarnings({ "rawtypes", "unused" })
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(EventMessage event) {
        if (event.getTag().equals("torneZo_op_stop_location")) {
            PlayMuteSoundService.this.stopSelf();
        }
    }
}
