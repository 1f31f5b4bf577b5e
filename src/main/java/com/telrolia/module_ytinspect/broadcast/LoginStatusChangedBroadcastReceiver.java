/*
 * On any login status broadcast, whatever the intent holds, posts events telling the location and
 * trajectory-upload components to stop.
 */
package com.telrolia.module_ytinspect.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import event.EventMessage;

public class LoginStatusChangedBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventMessage.post(new EventMessage("ytInspect_op_stop_location"));
        EventMessage.post(new EventMessage("ytInspect_op_stop_trajectoryupload"));
    }
}
