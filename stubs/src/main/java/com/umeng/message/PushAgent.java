/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which is not served here. It answers as a
 * push service that could not register this device: no registration id.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * The device's registration id: empty, the device never registered.
     */
    public String getRegistrationId() {
        return "";
    }
}
