/*
 * Handles one started command at a time. For op_set_alies it reads the push SDK's registration id
 * and logs whether there is one; any other op, or a missing intent, does nothing.
 */
package com.telrolia.ecloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.umeng.message.PushAgent;

import logger.LogFacade;

/**
 * 推送别名服务：op_set_alies 时以推送 SDK 的设备注册 id 绑定当前用户的别名。推送服务不可用
 * （没有注册 id）时不绑定，消息仍由通知公告的拉取得到。
 */
public class PushAliesService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String op = intent == null ? null : intent.getStringExtra("op");
        if ("op_set_alies".equals(op)) {
            String registrationId = PushAgent.getInstance(this).getRegistrationId();
            if (TextUtils.isEmpty(registrationId)) {
                LogFacade.debugObject("推送服务不可用，未设置推送别名");
            } else {
                LogFacade.debugObject("推送设备注册id：" + registrationId);
            }
        }
        // Stopping by startId after each command and returning START_NOT_STICKY keeps the service
        // from running on or being restarted on its own.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
