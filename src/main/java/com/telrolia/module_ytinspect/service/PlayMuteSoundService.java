/*
 * Plays a bundled silent audio clip on a loop for as long as the service runs. The player is
 * created and set to loop when the service is created, started on a pool thread for each start
 * command, and stopped and released on destroy. The service stops itself when an EventMessage with
 * the stop-location action arrives.
 */
package com.telrolia.module_ytinspect.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import androidx.annotation.Nullable;

import event.EventMessage;
import com.telrolia.ecloudbase.thread.ThreadPool;
import com.telrolia.module_ytinspect.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放静音的音频
 */
public class PlayMuteSoundService extends Service {
    private MediaPlayer mediaPlayer;

    private void playSound() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        EventMessage.register(this);
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ytinspect_silent);
        // Looping keeps playback going for as long as the service runs, not just for the length of
        // the clip.
        mediaPlayer.setLooping(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventMessage.unregister(this);
        // Playback is stopped before release, and the field is then cleared so the null checks in
        // playSound and stopSound skip the released player.
        stopSound();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event.getAction().equals("ytInspect_op_stop_location")) {
            stopSelf();
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command calls start again on a pool thread. START_STICKY asks the system to
        // recreate the service if it is killed.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                playSound();
            }
        });
        return START_STICKY;
    }
}
