/*
 * Holds a MediaPlayer field and manages its lifetime. Binding returns an empty LocalBinder,
 * starting asks for a sticky restart, and onDestroy stops, releases and clears the player when one
 * exists.
 */
package com.telrolia.module_ytinspect.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

public class PlayGpsWeakSoundService extends Service {

    private MediaPlayer player;
    private LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {


        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }


}
