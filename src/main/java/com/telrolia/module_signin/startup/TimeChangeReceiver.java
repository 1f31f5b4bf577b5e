package com.telrolia.module_signin.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import functions.g_2;

import java.util.Date;

import o3.h_2;

import va.a_2;

public class TimeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs the same chain on every broadcast but posts no event on success. Exceptions thrown
        // while building it are swallowed, so onReceive always returns normally.
        try {
            h_2.u()
                    .y("ntp1.aliyun.com")
                    .t(a_2.b())
                    .r(
                            new g_2<Date>() {
                                @Override
                                public void accept(Date date) throws Exception {
                                }
                            }, new g_2<Throwable>() {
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
