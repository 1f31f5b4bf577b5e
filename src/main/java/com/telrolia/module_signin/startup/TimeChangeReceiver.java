/*
 * Re-runs the TrueTimeRx NTP sync whenever this receiver gets a broadcast, without checking the
 * network first.
 */
package com.telrolia.module_signin.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.reactivex.functions.Consumer;

import java.util.Date;

import com.instacart.library.truetime.TrueTimeRx;

import io.reactivex.schedulers.Schedulers;

public class TimeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The try/catch keeps any Exception thrown while building or subscribing from leaving
        // onReceive.
        try {
            TrueTimeRx.build()
                    .initializeRx("ntp1.aliyun.com")
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            new Consumer<Date>() {
                                // The success handler is empty, so unlike the network paths, no
                                // MSG_TIME_CHANGE event is posted after this sync.
                                @Override
                                public void accept(Date date) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            }

                    );
        } catch (Exception e) {

        }
    }
}
