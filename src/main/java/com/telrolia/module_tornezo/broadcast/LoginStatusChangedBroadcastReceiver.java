/*
 * On every broadcast it receives, whatever the action, it posts two events that ask listeners to
 * stop location collection and trajectory upload.
 */
package com.telrolia.module_tornezo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import event.EventMessage;

public class LoginStatusChangedBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventMessage.post(new EventMessage("torneZo_op_stop_location"));
        EventMessage.post(new EventMessage("tornezo_op_stop_trajectoryupload"));
    }
}
