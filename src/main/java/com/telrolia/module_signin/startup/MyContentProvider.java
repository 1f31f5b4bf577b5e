/*
 * Uses the content provider startup hook to keep a network time sync current. On creation it asks
 * for callbacks on the default network, and each time a network becomes available it re-syncs the
 * clock through TrueTimeRx and posts a MSG_TIME_CHANGE event on success. It serves no data: every
 * query or write entry point throws UnsupportedOperationException.
 */
package com.telrolia.module_signin.startup;

import event.EventMessage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;

import java.util.Date;

import com.instacart.library.truetime.TrueTimeRx;

import io.reactivex.schedulers.Schedulers;

public class MyContentProvider extends ContentProvider {

    /**
     * Like query, insert, update and getType, delete throws, so any resolver call against this
     * provider fails.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public boolean onCreate() {

        // Android creates content providers before the Application's onCreate, so this
        // registration happens early in process start, with getContext already attached.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // registerDefaultNetworkCallback needs API 24, so on older devices nothing is registered
        // here and no sync starts from this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    //网络可用的回调
                    try {
                        // The sync runs on the io scheduler against a fixed NTP host. The callback
                        // can fire again as networks come and go, and each call starts a fresh
                        // sync.
                        TrueTimeRx.build()
                                .initializeRx("ntp1.aliyun.com")
                                .subscribeOn(Schedulers.io())
                                .subscribe(
                                        new Consumer<Date>() {
                                            @Override
                                            public void accept(Date date) throws Exception {
                                                // Listeners learn of a completed sync only through
                                                // this event; nothing is posted when the sync fails.
                                                EventMessage.post(new EventMessage("MSG_TIME_CHANGE"));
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

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    //网络不可用的回调
                }
            });
        }

        // Returning true reports the provider as loaded, whether or not the callback was
        // registered.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
