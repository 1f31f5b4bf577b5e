/*
 * Plays a bundled raw audio track on a loop for as long as the service lives. The player is
 * created once in onCreate, and each start command calls start on it from a new thread. A
 * "MSG_STOP_LOCATION" event delivered on the main thread stops the service, and onDestroy then
 * stops and releases the player.
 */
package com.telrolia.module_signin.service;

import event.EventMessage;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.telrolia.module_signin.R;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class PlayMusicService extends Service {
  public MediaPlayer player;
  public NotificationManager notificationManager = null;
  public boolean isPlaying = false;

  public static void startPlayback(PlayMusicService t) {
    t.startMusic();
  }

  public final void startMusic() {
    if (player != null) {
      player.start();
    }
  }

  public final void stopMusic() {
    if (player != null) {
      player.stop();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Registration here is paired with unregister in onDestroy, so onEventMainThread receives
    // messages only while the service exists.
    EventMessage.register(this);
    player = MediaPlayer.create(getApplicationContext(),
        R.raw.music); //第二个参数即为我们想要播放的音乐
    player.setLooping(true);//单曲循环
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        startPlayback(PlayMusicService.this);
      }
    }).start();
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventMessage.unregister(this);
    stopMusic();
    if (player != null) {
      player.release();
      // Clearing the field makes the null checks in startMusic and stopMusic skip a released
      // player.
      player = null;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventMessage event) {
    String msg = event.getMessage();
    if (msg.equals("MSG_STOP_LOCATION")) {
      stopSelf();
    }
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }
}
