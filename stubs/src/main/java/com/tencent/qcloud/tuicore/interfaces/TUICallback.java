/*
 * Stand-in for Tencent TUICore (com.tencent.liteav.tuikit:tuicore), not served here: only the
 * members the app calls. Result of a TUICore call.
 */
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUICallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}
