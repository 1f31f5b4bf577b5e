/*
 * Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus), which needs Tencent's native library
 * and servers: only the members the app calls. Callback of an IM call that yields a value.
 */
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
