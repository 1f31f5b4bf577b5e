/*
 * Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus): offline push details of a message
 * (the app passes none).
 */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
