/*
 * Stand-in for Huawei HMS Push's RemoteMessage (com.huawei.hms:push), not served here: a pushed
 * message, which the app only logs.
 */
package com.huawei.hms.push;

public class RemoteMessage {
}
