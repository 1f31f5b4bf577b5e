/*
 * Reacts to status callbacks from the host app: when the main-activity-state code arrives with the
 * message "onDestroy", it stops LocationService and closes the session held by SessionManager.
 * Every other code or message is ignored. The class is registered through the DRouter @Service
 * annotation under the ModuleBridge function.
 */
package com.telrolia.module_ytinspect.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import status.StatusCode;

import com.didi.drouter.annotation.Service;
import com.telrolia.module_location.bridge.ModuleBridge;
import com.telrolia.ecloudbase.listener.status.ECloudStatus;
import com.telrolia.module_ytinspect.service.LocationService;

import util.SessionManager;

import app.common2.AppContext;

@Service(function = ModuleBridge.class)
public class ECloudStatusListener implements ECloudStatus {
    @Override
    public void onStatusChanged(int code, String msg) {

        if (code == StatusCode.MAIN_ACTIVITY_STATE.code) {
            Log.d("TAG","永泰巡查监听MainActivity状态:"+msg);
            if(msg.equals("onDestroy")) {
                //MainActivity销毁时停止定位服务并关闭会话
                try {
                    Context context = AppContext.getApplication();
                    Intent intent = new Intent(context, LocationService.class);
                    // Both steps share one try block, so if stopService throws, the session is not
                    // closed and the exception is only printed.
                    context.stopService(intent);

                    SessionManager.getInstance().close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
