/*
 * A bound service that plays the GPS-weak alert clip and gives callers a reference to itself
 * through LocalBinder. The player is created on the first play and reused after that; onDestroy
 * stops and releases it.
 */
package com.telrolia.module_tornezo.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.telrolia.module_tornezo.R;

public class PlayGpsWeakSoundService extends Service {
    private LocalBinder binder = new LocalBinder();

    private MediaPlayer player;

    public void playGpsWeakSound() {
        //提示这次巡河GPS信号太弱了
        if (player == null) {
            player = MediaPlayer.create(getApplicationContext(), R.raw.gps_weak);
        }
        player.start();
    }

    @Override public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public class LocalBinder extends Binder {
        public PlayGpsWeakSoundService getService() {
            return PlayGpsWeakSoundService.this;
        }
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky restart applies only if the service is also started; when it is only bound, it
        // ends once the last client unbinds.
        return START_STICKY;
    }
}
