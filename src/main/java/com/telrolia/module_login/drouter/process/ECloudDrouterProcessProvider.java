/*
 * Before the parent provider's onCreate runs, registers this provider's context as the shared
 * application when AppContext has none yet, so a freshly started process has one.
 */
package com.telrolia.module_login.drouter.process;

import android.app.Application;

import app.common2.AppContext;

import com.didi.drouter.remote.RemoteProvider;

import annotation.BridgeAnnotation;

/**
 * 远程进程启动时，若应用上下文尚未初始化则先进行初始化
 */
@BridgeAnnotation
public class ECloudDrouterProcessProvider extends RemoteProvider {

    @Override
    public boolean onCreate() {
        if (AppContext.getApplication() == null) {
            AppContext.init((Application) getContext());
        }
        return super.onCreate();
    }
}
