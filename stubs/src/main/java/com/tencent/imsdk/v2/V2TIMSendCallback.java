/*
 * Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus), which needs Tencent's native library
 * and servers: only the members the app calls. Callback of a message send.
 */
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
