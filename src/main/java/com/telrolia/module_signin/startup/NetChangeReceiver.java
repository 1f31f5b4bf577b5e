/*
 * Re-syncs the network clock whenever a connectivity broadcast arrives and the active network is
 * available. It uses the same TrueTimeRx request and MSG_TIME_CHANGE event as the startup
 * provider.
 */
package com.telrolia.module_signin.startup;

import event.EventMessage;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.functions.Consumer;

import java.util.Date;

import com.instacart.library.truetime.TrueTimeRx;

import io.reactivex.schedulers.Schedulers;

public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //活动的网络信息 -- API
        @SuppressLint("MissingPermission") NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info means there is no active network, and an unavailable one also skips the
        // sync, so nothing runs until a usable network appears.
        if (null != info && info.isAvailable()) {
            // subscribeOn moves the NTP exchange off the main thread that runs onReceive, and the
            // outcome arrives through the two consumers below.
            TrueTimeRx.build()
                    .initializeRx("ntp1.aliyun.com")
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            new Consumer<Date>() {
                                @Override
                                public void accept(Date date) throws Exception {
                                    EventMessage.post(new EventMessage("MSG_TIME_CHANGE"));
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            }

                    );
        }
    }
}
