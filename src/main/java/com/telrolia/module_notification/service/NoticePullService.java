/*
 * Starts one notice load per start command through NoticeService, and keeps its Disposable so the
 * load can be cancelled.
 */
package com.telrolia.module_notification.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.notification.NoticeService;

import io.reactivex.disposables.Disposable;

/**
 * 后台拉取通知公告：拉一次最新公告写入本地缓存（随后发出角标更新），完成后停止自己。
 */
public class NoticePullService extends Service {
    public Disposable disposable;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start cancels any load still running from the previous start, so only one runs at
        // a time.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = new NoticeService().loadNotices();
        // The system does not restart the service if it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
